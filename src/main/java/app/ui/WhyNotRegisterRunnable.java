/*
 * Mode 0 checks connectivity and shows the offline message only when the device is not connected.
 * Any other mode smooth-scrolls the screen's scroll view downward.
 */
package app.ui;

import android.widget.ScrollView;

import com.soltator.activities.WhyNotRegisterActivity;

public final class WhyNotRegisterRunnable implements Runnable {
    public final int mode;
    public final WhyNotRegisterActivity target;

    public WhyNotRegisterRunnable(WhyNotRegisterActivity whyNotRegisterActivity, int mode) {
        this.mode = mode;
        this.target = whyNotRegisterActivity;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            int noResult = WhyNotRegisterActivity.NO_RESULT;
            this.target.getClass();
            if (app.ui.AppUtils.isNetworkConnected()) {
                return;
            }
            this.target.showOfflineMessage();
            return;
        }
        ScrollView scrollView = this.target.scrollView;
        // The target y is the scroll view's own measured height, and the ScrollView limits the
        // scroll to its scrollable range.
        scrollView.smoothScrollTo(0, scrollView.getMeasuredHeight());
    }
}
