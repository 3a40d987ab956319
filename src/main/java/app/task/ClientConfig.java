/*
 * Copies a Builder's availability handler and enabled flag, which defaults to true and is stored
 * as schedulerParallelism.
 */
package app.task;

import app.error.AvailabilitySettings;

public final class ClientConfig {
    public final AvailabilitySettings handler;
    public final boolean schedulerParallelism;

    public ClientConfig(Builder builder) {
        handler = builder.handler;
        schedulerParallelism = builder.enabled;
    }

    public static final class Builder {
        public AvailabilitySettings handler;
        public boolean enabled = true;
    }
}
