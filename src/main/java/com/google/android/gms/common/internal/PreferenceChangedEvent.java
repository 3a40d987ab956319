package com.google.android.gms.common.internal;

/**
 * EventBus event of the app: a user preference (key) was changed to value.
 */
public final class PreferenceChangedEvent {
    public final String key;
    public final String value;

    public PreferenceChangedEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
