package androidx.viewpager2.widget;

/**
 * The image a file transfer sends: a kind, its Uri (b), its MIME type (c) and the rotation that
 * turns it upright (d), a Rotation or null.
 */
public final class ImageTarget {
    public final int a;
    public final Object b;
    public final String c;
    public final Object d;

    public ImageTarget(int kind, Object uri, String type, Object rotation) {
        this.a = kind;
        this.b = uri;
        this.c = type;
        this.d = rotation;
    }

    @Override
    public String toString() {
        return String.valueOf(b);
    }
}
