package app.ui2;

import android.content.Context;
import android.net.Uri;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.io.IOException;

/**
 * Reads the text in a photo (a wine list, a label) on the device. The result, or the failure,
 * comes back through the callback on the main thread.
 */
public final class GoogleVisionClient {
    public static final int FLAG = 0;

    private GoogleVisionClient() {
    }

    /** Receives the text of a menu scan, or why it could not be read. */
    public interface OcrCallback {
        void onResult(String text);

        void onFailure(Exception e);
    }

    /** Receives the text of a label scan, or why it could not be read. */
    public interface Callback {
        void onSuccess(String text);

        void onFailure(Exception e);
    }

    /** Recognizes the text of the image at uri for a menu scan. */
    public static void recognize(Context context, Uri uri, final OcrCallback callback) {
        InputImage image;
        try {
            image = InputImage.fromFilePath(context, uri);
        } catch (IOException e) {
            callback.onFailure(e);
            return;
        }
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        recognizer.process(image)
                .addOnSuccessListener((Text text) -> callback.onResult(text.getText()))
                .addOnFailureListener(callback::onFailure)
                .addOnCompleteListener(task -> recognizer.close());
    }

    /** Recognizes the text of the image at uri for a label scan. */
    public static void recognizeText(Context context, Uri uri, final Callback callback) {
        recognize(context, uri, new OcrCallback() {
            @Override
            public void onResult(String text) {
                callback.onSuccess(text);
            }

            @Override
            public void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
    }
}
