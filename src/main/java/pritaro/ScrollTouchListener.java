package pritaro;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch, so the user cannot scroll while the pritaro cards animate in; the screen
 * removes it once the animation ends.
 */
public final class ScrollTouchListener implements View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
