package app.span;

import android.text.Layout;
import android.view.View;
import android.widget.TextView;

/** A helper class that tracks the pressed link of a TextView. */
public final class TextLinkHelper {
    // Text location.
    public float
        touchX,
        touchY;
    // The span currently pressed.
    public Pressable
        pressedSpan;
    // The TextView to which this class is attached.
    public final View
        textView;
    // The layout containing the text and its spans.
    public Layout
        layout;

    /** @param textView A TextView whose text contains pressable spans. */
    public TextLinkHelper(final TextView textView) {
        this.textView = textView;
        // layout stays null until it is assigned, and invalidateSpanArea needs it to be set.
        this.layout = null;
    }

    /** Clear any currently pressed (highlighted) spans. */
    public final void clearPressedSpan() {
        final Pressable pressed = pressedSpan;

        // If no span is pressed, the method returns without changing state or redrawing.
        if (pressed == null || !pressed.isPressed()) return;

        pressed.setPressed(false);
        this.pressedSpan = null;
        invalidateSpanArea();
    }

    /** Invalidate the area of the text layout in the TextView. */
    public final void invalidateSpanArea() {
        // Covers a rectangle the size of the whole layout, with its top-left corner at the touch
        // point truncated to whole pixels.
        textView.invalidate((int) (touchX), (int) (touchY), (int) (touchX) + layout.getWidth(), (int) (touchY) + layout.getHeight());
    }
}
