package environment;

/**
 * Helps read device identification for {@link app.device.DeviceInfo}.
 */
public final class DeviceHelper {
}
