/*
 * Returning true from onTouch marks every event as handled, so the attached view's own
 * onTouchEvent never receives them.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.RankActivity;

public final class ConsumeTouchListener implements View.OnTouchListener {
  // Consumes every touch event.
  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    int i = RankActivity.NO_VALUE;
    return true;
  }
}
