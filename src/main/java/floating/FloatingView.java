package floating;

import android.view.View;

/**
 * The bubble view put over an activity while the help center is minimized.
 */
public final class FloatingView {
    public final View view;

    public FloatingView(View view) {
        this.view = view;
    }
}
