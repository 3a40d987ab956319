/*
 * Lists the device's external-storage images in the background, newest DATE_TAKEN first, as Img
 * entries carrying a content URI, the DATA file path and a month-and-year label. Rows collect in
 * the images field, which doInBackground also returns as the task result.
 */
package app.ui2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.soltator.models.Img;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ImageLoadTask extends AsyncTask<Void, Void, ArrayList<Img>>{

    public static final String[] PROJECTION = {
        MediaStore.Images.Media.DATA,
        MediaStore.Images.Media._ID,
        MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
        MediaStore.Images.ImageColumns.BUCKET_ID,
        MediaStore.Images.Media.DATE_TAKEN,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATE_MODIFIED
    };

    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static final String SORT_ORDER = MediaStore.Images.Media.DATE_TAKEN + " DESC";

    public final Context context;


    public final ArrayList<Img> images = new ArrayList<>();

    public ImageLoadTask(FragmentActivity activity){
        this.context = activity;
    }

    @Override
    public final ArrayList<Img> doInBackground(Void... params) {
        ContentResolver contentResolver = context.getContentResolver();
        // A null cursor skips the loop, and the empty list is returned.
        Cursor c = contentResolver.query(IMAGE_URI, PROJECTION, null, null, SORT_ORDER);
        if (c != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
            int dateTaken = c.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
            int pathIndex = c.getColumnIndex(MediaStore.Images.Media.DATA);
            int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
            while (c.moveToNext()) {
                // The content URI is the images collection URI with the row id appended, e.g. id
                // 57 adds the path segment 57.
                Uri filepath = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + c.getInt(idIndex));
                Calendar calendar = Calendar.getInstance();
                // DATE_TAKEN is in milliseconds; the label is the full English month name and
                // four-digit year, so all photos from one month share a label.
                calendar.setTimeInMillis(c.getLong(dateTaken));
                images.add(new Img("", filepath.toString(), c.getString(pathIndex), sdf.format(calendar.getTime())));
            }
            c.close();
        }
        return images;
    }
}
