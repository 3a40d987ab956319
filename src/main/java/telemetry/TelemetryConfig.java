package telemetry;

/**
 * How the telemetry client keeps events: at most maxEvents lines in its log file.
 */
public final class TelemetryConfig {
    public final int maxEvents;

    TelemetryConfig(Builder builder) {
        this.maxEvents = builder.maxEvents;
    }

    public static final class Builder {
        public int maxEvents = 500;

        public TelemetryConfig build() {
            return new TelemetryConfig(this);
        }
    }
}
