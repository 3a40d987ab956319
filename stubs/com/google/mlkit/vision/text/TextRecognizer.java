// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), not served by the registries this build reaches.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/** Finds the text in images. */
public interface TextRecognizer {
    Task<Text> process(InputImage image);
}
