package analytics;

/**
 * One key/value pair of a conversion event. Every property goes to Adjust as a callback
 * parameter; a partner property is also handed on to the ad networks as a partner parameter.
 */
public final class EventProperty {
    public final String key;
    public final boolean partner;
    public final boolean callback;
    public final String value;

    public EventProperty(String key, boolean partner, String value) {
        this(key, partner, true, value);
    }

    public EventProperty(String key, boolean partner, boolean callback, String value) {
        this.key = key;
        this.partner = partner;
        this.callback = callback;
        this.value = value;
    }
}
