package app.span;

import android.view.View;

/** A clickable text span that can show a pressed state. */
public interface Pressable {
    /**
     * TextLinkHelper clears this flag when it drops the pressed span.
     */
    boolean isPressed();

    void setPressed(boolean pressed);

    void onClick(View widget);
}
