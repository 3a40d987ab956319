// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), not served by the registries this build reaches.
package com.google.mlkit.vision.text;

/** Which recognizer a client is made for. */
public interface TextRecognizerOptionsInterface {
}
