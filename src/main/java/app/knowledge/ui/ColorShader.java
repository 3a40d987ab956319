/*
 * Derives shades of one base color by lowering its HSV brightness in steps of one tenth.
 */
package app.knowledge.ui;

import android.graphics.Color;

/**
 * Simple way to pick shade.
 */
public final class ColorShader {

    private final int color;

    public ColorShader(int color) {
        this.color = color;
    }

    int shade(int value) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float step = hsv[2] / 10;
        // For non-negative input this gives 0 at 0, 4 at 4, 8 at 8, back to 4 at 12 and 0 at 16,
        // so brightness drops by at most eight tenths.
        value = (value + 8) % 16;
        value = Math.abs(value - 8);
        hsv[2] -= step * value;
        return Color.HSVToColor(hsv);
    }
}
