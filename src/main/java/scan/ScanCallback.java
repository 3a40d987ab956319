package scan;

/**
 * A camera screen that the host can tell to stop its preview.
 */
public interface ScanCallback {

    void stopCamera();
}
