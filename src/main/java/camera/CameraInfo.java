package camera;

import android.hardware.Camera;

/**
 * The cameras of the device, by index as the camera engine opens them: how many there are and
 * which way each one faces.
 */
public final class CameraInfo {

    public enum Facing {
        FACING_BACK,
        FACING_FRONT,
        FACING_UNKNOWN
    }

    public int count() {
        return Camera.getNumberOfCameras();
    }

    /**
     * The facing of camera {@code index}; FACING_UNKNOWN when the index is out of range or the
     * camera service cannot tell.
     */
    public Facing facingAt(int index) {
        if (index < 0 || index >= count()) {
            return Facing.FACING_UNKNOWN;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, info);
        } catch (RuntimeException e) {
            return Facing.FACING_UNKNOWN;
        }
        switch (info.facing) {
            case Camera.CameraInfo.CAMERA_FACING_BACK:
                return Facing.FACING_BACK;
            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                return Facing.FACING_FRONT;
            default:
                return Facing.FACING_UNKNOWN;
        }
    }
}
