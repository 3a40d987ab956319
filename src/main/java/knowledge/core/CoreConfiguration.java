package knowledge.core;

import java.util.Locale;

import app.chat.defaults.ConfigDefaults;

/**
 * Settings shared by the help center and support clients: the locale they show and their defaults.
 */
public final class CoreConfiguration {

    public final Locale locale;

    public final ConfigDefaults defaults;

    public CoreConfiguration(Builder builder) {
        this.locale = builder.locale;
        // A builder without defaults gets fresh ones, so the configuration never holds null.
        this.defaults = builder.defaults != null ? builder.defaults : new ConfigDefaults();
    }

    public static final class Builder {

        public Locale locale = Locale.US;

        public ConfigDefaults defaults;

        public Builder locale(Locale locale) {
            this.locale = locale;
            return this;
        }
    }
}
