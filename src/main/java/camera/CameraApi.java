package camera;

/**
 * What the camera engine reads from the app about the camera it drives.
 */
public final class CameraApi {

    private CameraApi() {
    }

    /**
     * Zoom data of an opened camera: whether it zooms, its largest zoom step and the zoom ratio
     * of each step in percent (100 = no zoom).
     */
    public static class Features {
        public final boolean zoomSupported;
        public final int maxZoom;
        public final java.util.List<Integer> zoomRatios;

        public Features(boolean zoomSupported, int maxZoom, java.util.List<Integer> zoomRatios) {
            this.zoomSupported = zoomSupported;
            this.maxZoom = maxZoom;
            this.zoomRatios = zoomRatios;
        }
    }
}
