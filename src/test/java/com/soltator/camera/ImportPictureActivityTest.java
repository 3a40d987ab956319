package com.soltator.camera;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A picked document's orientation: the media store's only for its own documents. */
@RunWith(ManifestAppRunner.class)
public class ImportPictureActivityTest {
    /** The media store, holding image 5 turned by 90 degrees. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.ORIENTATION});
            // Only a first selection argument of "5" gets a row. Any other id, or a query with no
            // arguments, gets an empty cursor with just the orientation column.
            if (selectionArgs != null && "5".equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{90});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Checks that a picked document's rotation is read from the media store only for a
     * media-documents image, using a stub media store that reports 90 degrees for image id 5
     * alone. The test asks ImportPictureActivity.getDocumentOrientation about two documents that
     * both carry id 5, one from each documents provider, and expects 90 and 0.
     */
    @Test
    public void aDownloadsDocumentIsNotReadAsAMediaStoreImage() {
        // Registering the stub under MediaStore.AUTHORITY routes this test's resolver queries for
        // media store URIs to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Uri image = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:5");
        // The download shares the id 5, so querying the stub with that id would give 90. Expecting
        // 0 means this document must not be looked up as a media store image.
        Uri download = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "5");
        assertEquals(90, ImportPictureActivity.getDocumentOrientation(RuntimeEnvironment.getApplication(), image));
        assertEquals(0, ImportPictureActivity.getDocumentOrientation(RuntimeEnvironment.getApplication(), download));
    }
}
