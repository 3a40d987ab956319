/*
 * Attached as a View.OnTouchListener, it keeps the view's own onTouchEvent, such as click
 * handling, from ever running.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

/** Consumes every touch event. */
public final class ConsumeTouchListener2 implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
