// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition): the served library (16.0.1 on Google's Maven) waits on Google Play services' recognition module, which a host without Play services never answers, so recognition would hang.
package com.google.mlkit.vision.text;

/** Which recognizer a client is made for. */
public interface TextRecognizerOptionsInterface {
}
