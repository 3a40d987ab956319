/*
 * Countdown that does nothing on each tick. When it finishes, it switches the preview text flipper
 * to a chosen child and then starts polling. The fragment polls upload progress if the vintage's
 * label scan reports a completed upload, and match progress otherwise, including when there is no
 * vintage or no label scan.
 */
package app.fragments.callbacks;

import android.os.CountDownTimer;

import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;

public final class LabelScanCountdownTimer  extends CountDownTimer {
    /**
     * Index of the view-flipper child to show when the countdown ends.
     */
    public final int displayedChildIndex;
    public final ScanPreviewFragment fragment;

        public LabelScanCountdownTimer(ScanPreviewFragment fragment, long millisInFuture, long countDownInterval, int displayedChildIndex) {
            // CountDownTimer takes the total duration and the tick interval, both in milliseconds.
            super(millisInFuture, countDownInterval);
            this.fragment = fragment;
            this.displayedChildIndex = displayedChildIndex;
        }

        @Override
        public final void onTick(long millisecondsUntilDone) {
        }

        @Override
        public final void onFinish() {

            fragment.previewtxt_viewFlipper.setDisplayedChild(displayedChildIndex);

            // Check whether the label scan upload has completed.

            LabelScan labelScan = null;
            // A missing user vintage leaves labelScan null, which sends control to
            // pollMatchProgress.
            UserVintage userVintage = fragment.userVintage;
            if(null != userVintage) {
                labelScan = userVintage.getLabelScan();
            }

            if (null != labelScan && UploadStatus.Completed == labelScan.getUpload_status()) {


                fragment.pollUploadProgress();
            } else {
                fragment.pollMatchProgress();
            }
        }
    }
