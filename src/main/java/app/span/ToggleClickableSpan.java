package app.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import org.jetbrains.annotations.NotNull;

/** A ClickableSpan that toggles in-text background when pressed. */
public
abstract
class ToggleClickableSpan extends ClickableSpan implements Pressable {
    /** Background colour while pressed. */
    public final
    int
        pressedBackground,
    // Text colour used instead of the paint's link colour.
        linkColor;
    // True to draw the text in linkColor, false to keep the paint's link colour.
    public final
    boolean
        useLinkColor,
        underlined;
    /**
     * Set through setPressed and read in updateDrawState, so the text must be redrawn before a
     * change shows.
     */
    public boolean
        pressed;

    public
    ToggleClickableSpan(
        final int
            pressedBackground,
        final int
            linkColor
    ) {
        super();
        this.pressedBackground = pressedBackground;
        this.linkColor = linkColor;
        this.useLinkColor = true;
        this.underlined = false;
    }

    @Override
    public final
    boolean
    isPressed() {return pressed;}

    @Override
    public final
    void
    setPressed(
        final boolean
            pressed
    ) {this.pressed = pressed;}

    /**
     * The superclass is not called, so no underline is drawn unless underlined is true. A bgColor
     * of 0 draws no background while the span is not pressed.
     */
    @Override
    public final
    void
    updateDrawState(
        @NotNull
        final TextPaint
            textPaint
    ) {
        // Set text colour.
        textPaint.setColor(useLinkColor ? linkColor : textPaint.linkColor);
        // Set background colour if toggled.
        textPaint.bgColor = pressed ? pressedBackground : 0;
        if (underlined) textPaint.setUnderlineText(true);
    }
}
