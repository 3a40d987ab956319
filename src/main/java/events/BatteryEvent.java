package events;

/**
 * Telemetry event with the battery level, in percent, when an SDK started.
 */
public final class BatteryEvent {
    public final int level;
    public final String sdk;
    public final String instanceId;

    public BatteryEvent(int level, String sdk, String instanceId) {
        this.level = level;
        this.sdk = sdk;
        this.instanceId = instanceId;
    }

    @Override
    public String toString() {
        return "battery sdk=" + sdk + " instance=" + instanceId + " level=" + level;
    }
}
