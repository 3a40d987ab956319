package knowledge.core;

import java.util.Locale;

import app.chat.defaults.ConfigDefaults;

import config.ClientConfig;

/**
 * Settings shared by the help center and support clients: the locale they show, their defaults and
 * the knowledge client's site.
 */
public final class CoreConfiguration {

    public final Locale locale;

    public final ConfigDefaults defaults;

    public final ClientConfig clientConfig;

    public CoreConfiguration(Builder builder) {
        this.locale = builder.locale;
        this.clientConfig = builder.clientConfig;
        // A builder without defaults gets fresh ones, so the configuration never holds null.
        this.defaults = builder.defaults != null ? builder.defaults : new ConfigDefaults();
    }

    public static final class Builder {

        public Locale locale = Locale.US;

        public ConfigDefaults defaults;

        public ClientConfig clientConfig;

        public Builder locale(Locale locale) {
            this.locale = locale;
            return this;
        }
    }
}
