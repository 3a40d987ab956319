package config;

/**
 * How the scan screens drive the camera, shared by all of them.
 */
public final class CameraConfig {
    /** The camera mode the scan screens open the camera in; 0, the default, is the plain photo mode. */
    public static int mode = 0;

    private CameraConfig() {
    }
}
