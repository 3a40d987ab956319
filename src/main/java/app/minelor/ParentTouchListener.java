/*
 * Lets a view either swallow all touches (mode 0) or, in any other mode, keep its parent from
 * intercepting while it has focus. Returning false hands the event on to the view's own handling.
 */
package app.minelor;

import android.view.MotionEvent;
import android.view.View;

public final class ParentTouchListener implements View.OnTouchListener {

    public final int mode;

    public ParentTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int i = mode;
        switch (i) {
            case 0:
                return true;
            default:
                if(v.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // A scroll action gives interception back to the parent and consumes the
                    // event.
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                return false;
        }
    }

}
