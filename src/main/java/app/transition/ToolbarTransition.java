package app.transition;

import android.transition.Fade;
import android.view.View;

/**
 * The entering transition of a screen's app bar: it fades in (and out) with the toolbar it holds,
 * apart from the content sliding in below it.
 */
public final class ToolbarTransition extends Fade {
    public final View toolbar;

    public ToolbarTransition(View toolbar) {
        super(Fade.IN | Fade.OUT);
        this.toolbar = toolbar;
        if (toolbar != null) {
            addTarget(toolbar);
        }
    }
}
