/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. query returns a single-row cursor with a display name, mime
 * type and a _data column, all taken from the last path segment, plus a size column when the
 * asset's length can be read. openAssetFile and openTypedAssetFile return the asset's descriptor
 * directly. Every URI is reported as image/jpeg; insert, update and delete change nothing, and
 * openFile returns null. The AssetManager is fetched in onCreate, which must run before any other
 * method.
 */
package com.mivorio.dev623845.app682980;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    private static String buildErrorMessage( Uri uri )
    {
        // Uses the application instance rather than the provider's context, and the URI is
        // formatted into the message.
        return MivorioApplication.getInstance().getString( R.string.unable_to_open_file, uri );
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType( Uri uri )
    {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // For example, the path "/photos/a.jpg" becomes the asset name "photos/a.jpg".
        String assetName = uri.getPath().substring(1);
        long fileSize = 0;
        if (assetName != null)
        {
            try
            {
                // openFd works only for assets stored uncompressed; for compressed ones it throws,
                // and the size stays 0.
                AssetFileDescriptor afd = assetManager.openFd(assetName);
                if ( afd != null) {
                    fileSize = afd.getLength();
                    afd.close();
                }
            } catch ( IOException ioe ) {
            }
        }

        String[] columns;
        // A size of 0, whether from an unreadable or an empty asset, leaves out the size column.
        if (fileSize == 0)
        {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    "mime_type",
                    "_data"
            };
        } else
        {
            columns = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    "mime_type",
                    "_data"
            };
        }
        MatrixCursor mc = new MatrixCursor( columns );

        // The row's values must line up with the columns chosen above, so both use the same test
        // on fileSize.
        Object[] row = (fileSize == 0) ? new Object[]{
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()
        } : new Object[]{
                uri.getLastPathSegment(),
                fileSize,
                "image/jpeg",
                uri.getLastPathSegment()
        };

        mc.addRow( row );

        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)
    {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // The caller owns the returned descriptor and must close it.
            return assetManager.openFd(assetName);
        } catch ( IOException ioe ) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this gives the same result as openAssetFile.
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
        {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(assetName);
        } catch ( IOException ioe ) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }
}
