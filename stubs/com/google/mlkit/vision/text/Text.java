// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), not served by the registries this build reaches.
package com.google.mlkit.vision.text;

/** The text found in an image. */
public class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
