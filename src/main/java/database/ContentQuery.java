package database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A query of the columns in projection for the content at uri.
 */
public final class ContentQuery {
    public final Context context;
    public final Uri uri;
    public final String[] projection;

    public ContentQuery(Context context, Uri uri, String[] projection) {
        this.context = context;
        this.uri = uri;
        this.projection = projection;
    }

    /** The rows the content provider answers with; null when it has none for the uri. */
    public Cursor load() {
        return context.getContentResolver().query(uri, projection, null, null, null);
    }
}
