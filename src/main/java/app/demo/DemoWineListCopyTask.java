/*
 * Copies a raw resource looked up by name into a caller-supplied file on a background thread, then
 * reports through the callback on the main thread. The constructor captures Resources and the
 * package name so the background step needs no Context. The callback fires after every copy
 * attempt, successful or not, because I/O errors are only logged and recorded.
 */
package app.demo;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class DemoWineListCopyTask extends AsyncTask<File, Void, Void> {
    public final Callback callback;
    public final String packageName;
    public final Resources resources;

    public DemoWineListCopyTask(Context context, Callback callback) {
        this.callback = callback;
        this.resources = context.getResources();
        this.packageName = context.getPackageName();
    }

    // Copies the bundled raw demo wine list into the given file.
    @Override
    public final Void doInBackground(File... files) {
        // Only the first argument is used; executing with no file throws
        // ArrayIndexOutOfBoundsException.
        File file = files[0];
        InputStream input = this.resources.openRawResource(this.resources.getIdentifier("demo_winelist_full", "raw", this.packageName));
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1, writing only the count read, so a
            // final read of, say, 1000 bytes writes no stale buffer bytes.
            byte[] buffer = new byte[4096];
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("a", "Unable to write demo wine list image to cache directory", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                Log.e("a", "IOException: " + e);
            }
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        this.callback.onDone();
    }
}
