// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition): the served library (16.0.1 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;

/**
 * Makes text recognizers. This build carries no on-device recognition model, so every
 * recognition fails with MlKitException.UNAVAILABLE, which callers handle as "no text found".
 */
public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.forException(new MlKitException(
                        "No on-device text recognition model in this build", MlKitException.UNAVAILABLE));
            }

            @Override
            public void close() {
                // No model is loaded, so there is nothing to release.
            }
        };
    }
}
