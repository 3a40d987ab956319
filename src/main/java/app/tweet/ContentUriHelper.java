/*
 * Resolves a content URI to the path held in its "_data" column, querying the content resolver
 * with the caller's selection and arguments.
 */
package app.tweet;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class ContentUriHelper {
    // Returns the "_data" column of the first matching row, or null when nothing matches.
    public static String getDataColumn(Context context, Uri uriOfImage, String imageType, String[] selectionArgs) {
        Cursor tempCursor = null;
        String[] projection = new String[]{"_data"};
        try {
            // The resolver may return null, which is handled like an empty result.
            tempCursor = context.getContentResolver().query(uriOfImage, projection, imageType, selectionArgs, null);
            if (tempCursor != null && tempCursor.moveToFirst()) {
                // A provider without the column makes this throw IllegalArgumentException.
                String path = tempCursor.getString(tempCursor.getColumnIndexOrThrow("_data"));
                return path;
            }

            return null;
        } finally {
            // Runs on every path, including the early return and exceptions, so the cursor is
            // always closed.
            if (tempCursor != null) {
                tempCursor.close();
            }

        }
    }
}
