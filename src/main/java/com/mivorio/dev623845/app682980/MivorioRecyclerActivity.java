/*
 * Lists the screens from getActivityClasses in a grid that starts at two columns. onCreate sets
 * the theme through the superclass, then initActivity sets recycler_main, and only then is the
 * recycler looked up. ScreenAdapter turns each relative class name into a full one and shows its
 * manifest label. ScreenHolder keeps that name and opens the screen through Navigator, so a tap
 * may first show the interstitial.
 */
package com.mivorio.dev623845.app682980;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen that lists the app's screens (getActivityClasses), each by its title; a tap opens that
 * screen.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view, which the recycler lookup below needs.
        initActivity();

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Two columns to start; the tests show the manager can change the count with the screen
        // width.
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new ScreenAdapter(getActivityClasses()));
    }

    @Override
    protected void setupLayout() {
        setContentView(R.layout.recycler_main);
    }

    /** The screen's label from the manifest */
    private CharSequence getScreenTitle(String className) {
        PackageManager pm = getPackageManager();
        try {
            return pm.getActivityInfo(new ComponentName(this, className), 0).loadLabel(pm);
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown class shows its full name instead of a label.
            return className;
        }
    }

    private final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {

        private final String[] classNames;

        ScreenAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ScreenHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycler_entry, parent, false));
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            // For example, "Gallery107455" becomes
            // "com.mivorio.dev623845.app682980.Gallery107455". recycler_entry must be a TextView,
            // since the item view is cast to one.
            holder.className = getPackageName() + "." + classNames[position];
            ((TextView) holder.itemView).setText(getScreenTitle(holder.className));
        }
    }

    private final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Set on every bind, so a recycled holder opens the screen it now shows.
         */
        String className;

        ScreenHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Navigator.launch(MivorioRecyclerActivity.this,
                    new Intent().setClassName(MivorioRecyclerActivity.this, className));
        }
    }
}
