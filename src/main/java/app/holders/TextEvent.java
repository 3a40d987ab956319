package app.holders;

/** Carries a text (an address to open) to the screen that shows it. */
public final class TextEvent {
    public final String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
