package com.mivorio.dev623845.app682980;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Main activity class for the photo gallery screen
 */
public class Gallery107455_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

	//Fields
	private static MivorioActivity.MivorioSettings settingsHelper = new MivorioActivity.MivorioSettings();
	/**
	 * Pages are fragments from PhotoPagerAdapter. The adapter reads the photo_files array, so page
	 * positions match getPhotoAssetPath indexes.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int lastPosition = -1;
	/**
	 * onCreate reads the "index_position" extra only while this is true.
	 */
	private boolean scrollToExtraIndex = true;
	/**
	 * Fixed when the activity is constructed. It gates the context menu, the options menu and
	 * setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager.setStream call. This lets WallpaperSetReceiver
	 * toast only for changes this screen made. It is cleared on failure or by the first
	 * wallpaper-changed broadcast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Starts equal to captionsEnabled. onCreate and onRestoreInstanceState overwrite it from the
	 * "CaptionState" key.
	 */
	private boolean captionState = captionsEnabled;
	private ImageLoader imageLoader = null;
	/**
	 * Always set to 2. onRequestPermissionsResult matches the literal 2, so both values must stay
	 * equal.
	 */
	private int permissionRequestCode;
	
	/**
	 * Copies the photo with the provided index from the asset path to the public
	 * Pictures folder under a free file name, and returns the Uri of the copy
	 */
	private Uri copyPhotoToPictures(final int photoIndex, final boolean asWallpaper) {
		// Stays null when there is no asset path or no usable destination, and then null is
		// returned. A Uri is still returned if the copy throws, so it does not prove the file was
		// written.
		Uri fileUri = null;
		File file = null;

		//Get filename from asset path
		final String assetPath = getPhotoAssetPath(photoIndex);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String filename = assetUri.getLastPathSegment();
				// The extension keeps its dot, e.g. "sunset.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				String fileBase;
				// Wallpaper copies always use the base "wallpaper". Repeated sets therefore
				// produce wallpaper.jpg, wallpaper1.jpg, and so on.
				if (asWallpaper) {
					// Check if we actually have a file name or not
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						fileBase = "wallpaper";
					} else {
						fileBase = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
						fileBase = filename;
					} else {
						fileBase = "image";
						extension = ".jpg";
					}
				}
				
				//Create destination file info

				//Get public Pictures path on platforms that support it
				File picturesDir;
				// getExternalStoragePublicDirectory exists only from API 8 (FROYO). Older
				// platforms build the same folder by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Sunset Wallpapers");
				} else {
					//Otherwise, use separate hardcoded path to external storage
					picturesDir = new File(Environment.getExternalStorageDirectory() +
							File.separator + "Pictures" + File.separator +
							"Sunset Wallpapers");
					}
				//Create Pictures directory if it doesn't exist
				if (!picturesDir.exists()) {
					// If the folder can't be created, the FileOutputStream in copyAssetToFile
					// throws an IOException, which is caught below.
					picturesDir.mkdirs();
				}

				//Get Uri without attempting to create a file
				String fileUriStr = picturesDir.getAbsolutePath();
				if (fileUriStr != null) {
					fileUriStr = findAvailableFileUri(fileUriStr, fileBase,
							extension);
				}
				if (fileUriStr != null) {
					fileUri = Uri.parse(fileUriStr);
					if (fileUri != null) {
						file = new File(fileUri.getPath());
					}
				}
				
			}
		}
		
		if (file != null) {
			//Copy the file
			try {
				// openFd needs the asset stored uncompressed in the package. A compressed asset
				// throws here and nothing is copied.
				AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
				copyAssetToFile(fd, file);
				// Asks the media scanner to index the copy. The scan is asynchronous, which is why
				// setAsWallpaper falls back to inserting the MediaStore row itself.
				Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
				sendBroadcast(scanFileIntent);
			}
			catch (IOException ex) {
				ex.printStackTrace();
				// A partial copy is removed, so that it is not offered, and the failure is shown.
				file.delete();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return fileUri;
	}

	private static String findAvailableFileUri(String uriDir, String fileBase, String extension) {
		//Add first extension to file
		String uriStr = fileBase + extension;
		File file = new File(uriDir, uriStr);
		//Check if it exists, or try with sequential numbering
		int i = 0;
		while (file.exists()) {
			i++;
			uriStr = fileBase + String.valueOf(i) + extension;
			file = new File(uriDir, uriStr);
		}
		uriStr = "file://" + uriDir + File.separator + uriStr;
		return uriStr;
	}
	
	//Applies the caption state to the page at the given position, if it is in range
	private void applyCaptionState(int position, boolean state, boolean animate) {
		// The bounds check matters because the page-scroll callback also passes position + 1,
		// which is past the end on the last page.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the page's fragment and also refreshes its entry in
			// fragmentRefs.
			PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (f != null) {
				f.setCaptionsVisible(state, animate);
			}
		}
	}
	
	//Copy a binary file from asset file descriptor to a regular file
	private static void copyAssetToFile(AssetFileDescriptor source, File dest) throws IOException {
		// Copies in 8 KB chunks and closes both streams. IOExceptions are logged and rethrown, so
		// the caller skips the media scan broadcast.
		InputStream in = null;
		OutputStream out = null;
		try {
			byte buf[] = new byte[8192];
			int len;
			in = new BufferedInputStream(source.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		}
		catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}
	
	/** Receiver class for the intents broadcast on the system when the wallpaper has been set */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The chooser path never sets
			// the flag, so only direct sets show the toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
		
	}
	
	/**
	 * Returns null when sharing is off or the position has no asset path. Otherwise it returns a
	 * chooser wrapping an ACTION_SEND with a FileAssetProvider content Uri.
	 */
	private Intent createShareIntent(final int position) {
		Intent shareIntent = null;

		if (shareEnabled) {
			//Share the image file
			shareIntent = new Intent(Intent.ACTION_SEND);
			// The MIME type is always image/jpeg, whatever the asset's extension.
			shareIntent.setType("image/jpeg");
			//build a path to the asset based on the provider's root path
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				Uri uri = Uri.parse("content://com.mivorio.dev623845.app682980.provider.FileAssetProvider/" + assetPath);
				shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				shareIntent = null;
			}

			//Check that we have a valid share Intent
			if (shareIntent != null) {
				//If so, prepare to start it. Use a chooser so we always use a selector dialog
				shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
			}
		}
		return shareIntent;
	}
	
	/**
	 * Maps a page position to its asset path, e.g. entry "a.jpg" becomes
	 * "Gallery107455/gallery_682980_623845_107455/a.jpg". An out-of-range position yields an empty
	 * string. The prefix must match the one used in PhotoPagerAdapter.getItem.
	 */
	private String getPhotoAssetPath(int position) {
		String assetPath = "";
        
        // Add resource root path
		Resources res = getResources();
        String[] photo_files;
        photo_files = res.getStringArray(R.array.Gallery107455_photo_files);
        if (position >= 0 && position < photo_files.length) {
        	if (photo_files[position] != "") {
        		assetPath = "Gallery107455/gallery_682980_623845_107455/" + photo_files[position];
        	}
        }
		return assetPath;
	}
	
	//Set wallpaper from specified photo index
	private void setAsWallpaper(final int photoIndex) {
		if (!wallpaperEnabled) {
			return;
		}

		// Use legacy wallpaper API on the legacy platform when the chooser can't be used
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserAvailable()) {
			final String assetPath = getPhotoAssetPath(photoIndex);
			if (assetPath != "") {
				try {
					// The flag is set before setStream so the wallpaper-changed broadcast finds it
					// already set.
					wallpaperPending = true;
					final InputStream assetStream = getResources().getAssets().open(assetPath);
					final WallpaperManager mgr = WallpaperManager.getInstance(this);
					mgr.setStream(assetStream);
					assetStream.close();
				}
				catch (final IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} else {
			final String assetPath = getPhotoAssetPath(photoIndex);
			if (assetPath != "") {
				//Save the image to a file in the Pictures directory
				Uri fileUri = copyPhotoToPictures(photoIndex, wallpaperEnabled);
				File file = new File(fileUri.getPath());
	
				//get absolute path
				String realPath = file.getAbsolutePath();
	
				//get image id for given path
				Cursor cursor = getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
								MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
						new String[] { realPath }, null);
				Uri mediaUri = null;
	
				//If we found a cursor entry, we'll use it
				if (cursor != null && cursor.moveToFirst()) {
					int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	
					//modify content uri
					mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							String.valueOf(imageId));
				}
				//Otherwise insert the file if it exists
				else if (file.exists()) {
	
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, realPath);
	
					mediaUri = getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	
				}
				if (cursor != null) {
					cursor.close();
				}
	
				//Invoke system set as image dialog
				if (mediaUri != null) {
					Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				    wallpaperIntent.setDataAndType(mediaUri, "image/*");
				    wallpaperIntent.putExtra("mimeType", "image/*");
				    // Lets the receiving app read the MediaStore image chosen in the chooser.
				    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				    Intent chooser = Intent.createChooser(wallpaperIntent,
							this.getString(R.string.set_as_chooser_title));
				    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    
				    try {
				    	this.startActivity(chooser);
				    } catch (ActivityNotFoundException ex) {
				    	// If no activity handles the chooser, the helper's fallback is used first.
				    	// Only without one is the wallpaper set directly from the asset.
				    	if (WallpaperHelper.hasFallback()) {
				    		WallpaperHelper.showFallback(this);
				    	} else {
						
							// Fall back to setting the wallpaper directly
							try {
								if (assetPath != "") {
									try {
										wallpaperPending = true;
										final InputStream assetStream = getResources().getAssets().open(assetPath);
										final WallpaperManager mgr = WallpaperManager.getInstance(this);
										mgr.setStream(assetStream);
										assetStream.close();
									}
									catch (final IOException ex1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e) {}
						}
				    }
	
				}
			}
		}
	}
	
	// Check for the storage permission first
	private void checkPermissionThenSetWallpaper() {
		// The request code must match case 2 in onRequestPermissionsResult. When permission is
		// already granted, the wallpaper is set for the current page at once. Otherwise it is set
		// after the grant arrives.
		permissionRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String rationale = getString(R.string.file_save_permission_request);
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialog, int id) {
						// Only BUTTON_POSITIVE starts the permission request. Any other button
						// just closes the dialog.
						switch (id) {
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Gallery107455_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(rationale)
					.setPositiveButton(android.R.string.ok, dialogClickListener)
					.setNegativeButton(android.R.string.cancel, dialogClickListener)
					.create().show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}			
		} else {
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	/////// Overrides ///////

	//Page change listener overrides
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Two pages can be visible while scrolling, so both get the current caption state without
		// animation.
		applyCaptionState(position, captionState, false);
		applyCaptionState(position + 1, captionState, false);
	}
	@Override
	public final void onPageSelected(int position) {
		//Clear the pager's current page view reference
		pager.currentPageView = null;
		applyCaptionState(position, captionState, false);
	}
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	
	//Stubs to return activity metadata
	@Override public final String[] getActivityClasses() { return getResources().getStringArray(R.array.activity_000_classes); }
	@Override protected final boolean isAdEnabled() { return true; }
	@Override protected final String getScreenName() { return "Photo"; }
	@Override protected final String getActivityTitle() {return getString(R.string.Gallery107455_activity_title); }

	@Override
	protected final boolean checkPromo() {
		if (!settingsHelper.isEnabled(this, "none")) {
			return false;
		}
		return true;
	}
	
	@Override protected final void setupLayout() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	protected final int getThemeResource() {
		int themeId = super.getThemeResource();
		// Unpinned theme variants are swapped for their pinned counterparts. Any other theme
		// passes through unchanged.
		if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		} else {
			return themeId;
		}
	}
	
	@Override
	public final void loadAds() {
		super.loadAds();
		LinearLayout v = findViewById(R.id.contentAdLayout);
		AdHelper.loadBanner(this, v, AdConfig.Placement.CONTENT);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	//ContextMenu implementation for class
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Group ids 1 and 3 match those used in onCreateContextMenu. Group 2 is never added.
		int position = pager.getCurrentItem();
		if (position != ListView.INVALID_POSITION) {
			switch (item.getGroupId()) {
			case 1: //Set as wallpaper
				if (wallpaperEnabled) {
					checkPermissionThenSetWallpaper();
				}
				return true;
			case 2:
				//Not added to the menu so not expected to be called
				return true;
			case 3: //Share
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(position);
					if (shareIntent != null) {
						this.startActivity(shareIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		} else {
			//Do nothing
			return super.onContextItemSelected(item);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the caption state and adapter are set up.
		initActivity();
		
		//Restore caption state if a state bundle was supplied
		captionState = savedInstanceState != null ?
				savedInstanceState.getBoolean("CaptionState", true) :
					captionsEnabled;
		// Must exist before the adapter, since getItem hands it to every new page fragment.
		imageLoader = ImageLoader.create(this);
		
		//Set up broadcast receiver
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(wallpaperReceiver, intentFilter);
		
		//Set up the pager and its adapter
		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// 16 dp converted to pixels, e.g. 32 px at a density of 2.0.
		int pxValue = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
		pager.setPageMargin(pxValue);
		pager.setAdapter(pagerAdapter);
		
		//Register page listener to update captions when the page changes
		pager.setOnPageChangeListener(this);
		
		//If the extra index value has been set, scroll to that page
		if (scrollToExtraIndex) {
			Bundle b = getIntent().getExtras();
			int i = -1;
			if (b != null) {
				// -1 means no page was requested, and the pager stays on page 0.
				i = b.getInt("index_position", -1);
			}
			if (i != -1) {
				pager.setCurrentItem(i, false);
			}
		}
		
		AdHelper.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}
	
	/**
	 * Builds the photo context menu with the enabled actions
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Every item id is Menu.NONE, so the group id alone routes the selection in
			// onContextItemSelected.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the PhotoViewer menu - captions toggle and set as wallpaper
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		//Remove the items that are turned off
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		
		// Add the share action if we want it
		if (shareEnabled) {
			// Added with R.id.share so onOptionsItemSelected can match it.
			final MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		// Undoes the registerReceiver call in onCreate.
		super.onDestroy();
		
		//Unregister wallpaper receiver
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//Toggle captions for all pages
		case R.id.captions:
			//Toggle caption state and apply to the current page
			captionState = !captionState;
	    	// Only the current page animates. Pages whose fragments are gone are skipped; getItem
	    	// gives them the new captionState when they are recreated.
	    	int position = pager.getCurrentItem();
			applyCaptionState(position, captionState, true);
			//Update every other existing page's caption state
	        for (int pageIndex = 0; pageIndex < pagerAdapter.getCount(); ++pageIndex) {
	        	Fragment fragment = null;
	        	// Entries can be absent or cleared by destroyItem, so both the reference and its
	        	// target may be null.
	        	WeakReference<Fragment> ref = pagerAdapter.fragmentRefs.get(pageIndex);
	        	if (ref != null) {
	        		fragment = ref.get();
	        	}
	        	PhotoViewerFragment f = (PhotoViewerFragment)fragment;
	        	if (pageIndex != position && f != null) {
	        		f.setCaptionsVisible(captionState, false);
	        	}
	        }
			return true;
		case R.id.set_as_wallpaper:
			checkPermissionThenSetWallpaper();
			return true;
		case R.id.share:
			//Show share intent
	    	position = pager.getCurrentItem();
			this.startActivity(createShareIntent(position));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// grantResults is empty when the request was interrupted, and then nothing
				// happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			}
			
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Missing key defaults to captions shown, as in onCreate.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
		// Save the current "caption state" variable's state to restore it next time
		if (savedInstanceState != null) {
			// Key must match the reads in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * View pager adapter for the photo pager. Keeps WeakReferences to the created fragments
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		
		/**
		 * Position to fragment map. Weak references let destroyed fragments be collected.
		 */
		Map< Integer, WeakReference< Fragment > > fragmentRefs =
				new HashMap< Integer, WeakReference< Fragment > >();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		//Update fragment references when items are destroyed
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// The map entry stays after destruction, holding a cleared reference.
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public final int getCount() {
			// Reread on every call, so the count always equals the photo_files length.
			Resources res = getResources();
	        String[] photo_files;
	        photo_files = res.getStringArray(R.array.Gallery107455_photo_files);
	        return photo_files.length;
		}

		@Override
		public final Fragment getItem(int position) {
			// Add resource root path
			Fragment f = null;
			Resources res = getResources();
			if (res != null) {
		        String[] photo_files, photo_titles, photo_captions;
		        photo_files = res.getStringArray(R.array.Gallery107455_photo_files);
		        photo_titles = res.getStringArray(R.array.Gallery107455_photo_titles);
		        photo_captions = res.getStringArray(R.array.Gallery107455_photo_captions);
		        if (photo_files != null && photo_titles != null && photo_captions != null) {
			        // Titles and captions are indexed with the same position. Both arrays must be
			        // at least as long as photo_files or this throws.
			        f = PhotoViewerFragment.newInstance("Gallery107455/gallery_682980_623845_107455/" + photo_files[position], photo_titles[position], photo_captions[position], captionState, imageLoader);
		        }
			}
			return f;
		}
		
		//Override to store references to instantiated entries
		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				// The cast assumes every page is a PhotoViewerFragment, as getItem creates.
				PhotoViewerFragment fragment = (PhotoViewerFragment)object;
				//Clear existing entry if present
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}
	
}
