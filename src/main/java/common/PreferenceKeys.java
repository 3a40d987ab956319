package common;

/**
 * Keys of the camera settings stored in the default shared preferences. Settings that differ per
 * camera carry the camera id, and those that differ between photo and video carry the mode.
 */
public final class PreferenceKeys {

    private PreferenceKeys() {
    }

    /** The preview size of a camera, stored as "width height". */
    public static String resolutionKey(int cameraId) {
        return "camera_resolution_" + cameraId;
    }

    /** The flash mode of a camera, e.g. "flash_off". */
    public static String flashKey(int cameraId) {
        return "flash_value_" + cameraId;
    }

    public static String focusModeKey(int cameraId, boolean isVideo) {
        return "focus_value_" + cameraId + "_" + isVideo;
    }

    public static String settingKey(int cameraId, boolean isVideo) {
        return "camera_setting_" + cameraId + "_" + isVideo;
    }
}
