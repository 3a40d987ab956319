package adventure.ui;

import android.util.Log;
import android.widget.ViewAnimator;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.restmanager.vivinomodels.UserWineStyleBackend;
import com.soltator.viewModels.VintageDetailsViewModel;

import java.io.IOException;

import app.ui2.UserWineStyleSync;
import retrofit2.Response;

/**
 * R8-merged runnable chosen by kind. Kind 0 turns a ViewAnimator to its next child every 2000 ms
 * (the remaining-challenge lines of an active adventure), for as long as it is on screen. Kind 1
 * is the wine details view model's style load: the signed-in user's standing in the wine's style
 * (level, ratings, rankings), stored for the wine page's style card; it counts the view model's
 * load latch down however it ends.
 */
public final class DelayedAnimationRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object value;

    public DelayedAnimationRunnable(int kind, Object owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ViewAnimator animator = (ViewAnimator) value;
                // A detached row stops the cycle; a row with one line has nothing to turn to.
                if (!animator.isAttachedToWindow()) {
                    return;
                }
                if (animator.getChildCount() > 1) {
                    animator.showNext();
                }
                animator.postDelayed(this, 2000L);
                break;
            }
            case 1: {
                VintageDetailsViewModel viewModel = (VintageDetailsViewModel) owner;
                Wine wine = (Wine) value;
                try {
                    long userId = CoreApplication.getCurrentUserId();
                    Response<UserWineStyleBackend> response = viewModel.getApi().getUserWineStyles(userId, wine.getStyle_id()).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        UserWineStyleSync.saveStyle(userId, response.body(), false);
                    }
                } catch (IOException e) {
                    Log.w("VintageDetailsViewModel", "style " + wine.getStyle_id() + " not loaded", e);
                } finally {
                    viewModel.getLoadLatch().countDown();
                }
                break;
            }
            default:
                throw new UnsupportedOperationException("DelayedAnimationRunnable kind " + kind + " is not written yet");
        }
    }
}
