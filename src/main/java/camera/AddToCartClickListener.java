package camera;

/**
 * A raw (unprocessed sensor) capture handed to the app by the camera engine: the sensor data and
 * its size in pixels.
 */
public final class AddToCartClickListener {
    public final byte[] data;
    public final int width;
    public final int height;

    public AddToCartClickListener(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }
}
