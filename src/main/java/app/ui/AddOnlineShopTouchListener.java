/*
 * Touch handler that hides the website action view and shows the name action view only when the
 * name input holds text, without consuming the touch.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.soltator.activities.AddOnlineShopActivity;

public final class AddOnlineShopTouchListener implements View.OnTouchListener
{
    public final AddOnlineShopActivity activity;

    public AddOnlineShopTouchListener(final AddOnlineShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final AddOnlineShopActivity activity = this.activity;
        // 8 equals View.GONE and 0 equals View.VISIBLE, so an empty name leaves the name action
        // hidden.
        int visibility = 8;
        activity.websiteActionView.setVisibility(View.GONE);
        if (activity.nameInput.getText().toString().length() > 0) {
            visibility = 0;
        }
        activity.nameActionView.setVisibility(visibility);
        return false;
    }
}
