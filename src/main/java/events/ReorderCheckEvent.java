package events;

/**
 * Result of checking whether an order can be bought again: when enabled, text says why some of it could not.
 */
public final class ReorderCheckEvent {
    public final boolean enabled;
    public final String text;

    public ReorderCheckEvent(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }
}
