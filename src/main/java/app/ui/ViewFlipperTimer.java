/*
 * Countdown that, when it finishes, shows one child of the scan activity's preview text flipper,
 * copies that child's text into the top status text, and then asks the activity to advance its
 * countdown. It does nothing once the activity has stopped polling.
 */
package app.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;
import android.widget.ViewAnimator;

public final class ViewFlipperTimer extends CountDownTimer {
    public final WineListScanActivity owner;
    public final int index;
    public final int armed;

    public ViewFlipperTimer(WineListScanActivity wineListScanActivity, long millisInFuture, long countDownInterval, int index) {
        super(millisInFuture, countDownInterval);
        this.owner = wineListScanActivity;
        this.index = index;
        this.armed = 1;
    }

    @Override
    public final void onFinish() {
        if (this.armed == 1) {
            WineListScanActivity wineListScanActivity = this.owner;
            if (wineListScanActivity.scanPolling) {
                ViewAnimator viewAnimator = wineListScanActivity.previewTextFlipper;
                int i = this.index;
                viewAnimator.setDisplayedChild(i);
                try {
                    // The child is cast to TextView. A failed cast or a missing child is logged,
                    // and the countdown still advances.
                    wineListScanActivity.topStatusText.setText(((TextView) wineListScanActivity.previewTextFlipper.getChildAt(i)).getText());
                } catch (Exception e) {
                    Log.e("ScanningWineListImageActivity", "Exception : ", e);
                }
                wineListScanActivity.advanceCountdown();
            }
        }
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
