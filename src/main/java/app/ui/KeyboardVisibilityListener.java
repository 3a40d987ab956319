/*
 * On every layout pass, marks the keyboard as open when the root view is more than 100 pixels
 * taller than the watched view. With a root of 1920 and a view of 1200, the gap of 720 counts as
 * open.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.soltator.activities.AddPlaceActivity;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AddPlaceActivity activity;
    public final View view;

    public KeyboardVisibilityListener(AddPlaceActivity addPlaceActivity, View view) {
        this.activity = addPlaceActivity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        this.activity.keyboardOpen = this.view.getRootView().getHeight() - this.view.getHeight() > 100;
    }
}
