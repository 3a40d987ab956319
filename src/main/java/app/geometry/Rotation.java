/*
 * Wraps an angle in degrees and provides shared constants for the four right angles. Instances
 * compare by their degrees.
 */
package app.geometry;

import app.ui.LogHelpers;

public final class Rotation {
    public static final Rotation ROTATION_0 = new Rotation(0);
    public static final Rotation ROTATION_90 = new Rotation(90);
    public static final Rotation ROTATION_180 = new Rotation(180);
    public static final Rotation ROTATION_270 = new Rotation(270);
    /**
     * These are aliases, not new objects: PORTRAIT is the same instance as ROTATION_0, and
     * LANDSCAPE is ROTATION_90.
     */
    public static final Rotation PORTRAIT = ROTATION_0;
    public static final Rotation LANDSCAPE = ROTATION_90;
    public final int degrees;

    public Rotation(int degrees) {
        // Degrees are stored as given, so new Rotation(450) does not equal ROTATION_90.
        this.degrees = degrees;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Rotation)) return false;

        Rotation rotation = (Rotation) o;

        return degrees == rotation.degrees;
    }

    @Override
    public final int hashCode() {
        // Integer's hash is its value, so the hash equals degrees.
        return Integer.valueOf(degrees).hashCode();
    }

    @Override
    public final String toString() {
        return LogHelpers.appendIntAndString(new StringBuilder("["), degrees, "]");
    }
}
