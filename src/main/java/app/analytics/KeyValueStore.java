package app.analytics;

/**
 * A small store of string settings (see SettingsStore).
 */
public interface KeyValueStore {
    /**
     * The store's main value.
     */
    String getValue();

    void put(String key, String value);

    String get(String key);

    boolean isEmpty();

    /**
     * Removes the store's main value.
     */
    void remove();
}
