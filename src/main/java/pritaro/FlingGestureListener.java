/*
 * Recognises only flings moving down faster than 2500 pixels per second; every other gesture
 * reports false.
 */
package pritaro;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return velocityY > 2500.0f;
    }
}
