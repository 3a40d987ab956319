/*
 * Telemetry value of seven strings describing where an SDK instance runs: the SDK, its instance id
 * and version, the device model, the host app's package and version, and the OS version. toString
 * flattens them into one key=value line.
 */
package events;

/**
 * Telemetry event describing the device and app an SDK runs in.
 */
public final class DeviceEvent {
    public final String sdk;
    public final String instanceId;
    public final String sdkVersion;
    public final String deviceModel;
    public final String packageName;
    public final String appVersion;
    public final String osVersion;

    public DeviceEvent(String sdk, String instanceId, String sdkVersion, String deviceModel, String packageName, String appVersion, String osVersion) {
        this.sdk = sdk;
        this.instanceId = instanceId;
        this.sdkVersion = sdkVersion;
        this.deviceModel = deviceModel;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        // Fields print in constructor order. A null field prints as the text null, because string
        // concatenation accepts it.
        return "device sdk=" + sdk + " instance=" + instanceId + " sdkVersion=" + sdkVersion + " model=" + deviceModel
                + " package=" + packageName + " app=" + appVersion + " os=" + osVersion;
    }
}
