// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition): the served library (16.0.1 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

/** Finds the text in images. */
public interface TextRecognizer {
    Task<Text> process(InputImage image);

    /** Releases the recognizer. */
    void close();
}
