/*
 * Checks that GoogleVisionClient.recognizeText reports failures through its callback under
 * Robolectric, for two inputs: a file URI that does not exist, and a real PNG for which no
 * recognizer can run. Both tests share one callback that stores onSuccess's text and onFailure's
 * exception in fields. Each test then asserts which field was set and that the other stayed null.
 * The first test asserts right after the call, so the missing file is reported before
 * recognizeText returns. The second must idle the main looper first, because that failure reaches
 * the callback only once the looper runs.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.google.mlkit.common.MlKitException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Text recognition of a scan photo: every outcome reaches the callback, none is lost. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoogleVisionClientTest {
    /**
     * JUnit creates a new test instance for each test method, so this field and text start null in
     * every test.
     */
    private Exception failure;
    private String text;

    private final GoogleVisionClient.Callback callback = new GoogleVisionClient.Callback() {
        @Override
        public void onSuccess(String result) {
            text = result;
        }

        @Override
        public void onFailure(Exception e) {
            failure = e;
        }
    };

    @Test
    public void aMissingPhotoFailsWithoutRecognition() {
        Application context = RuntimeEnvironment.getApplication();
        File missing = new File(context.getCacheDir(), "no-such-scan.jpg");

        GoogleVisionClient.recognizeText(context, Uri.fromFile(missing), callback);

        assertTrue(failure instanceof FileNotFoundException);
        assertNull(text);
    }

    @Test
    public void aPhotoWithoutARecognizerFailsAsUnavailable() throws IOException {
        Application context = RuntimeEnvironment.getApplication();
        File photo = new File(context.getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40 by 20 bitmap written as PNG at quality 100 gives a file that exists and
            // decodes, so the failure has to come from recognition rather than from reading the
            // file.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        GoogleVisionClient.recognizeText(context, Uri.fromFile(photo), callback);
        // Runs the tasks posted to the main looper; the recognizer's failure is delivered there,
        // and without this the asserts would see null.
        ShadowLooper.idleMainLooper();

        assertTrue(failure instanceof MlKitException);
        // The error code, not only the exception type, tells this case apart from other ML Kit
        // failures.
        assertEquals(MlKitException.UNAVAILABLE, ((MlKitException) failure).getErrorCode());
        assertNull(text);
    }
}
