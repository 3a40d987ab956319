package app.scan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.BounceInterpolator;

import com.soltator.camera.CameraFragment;

/**
 * Second half of the compare button's bounce: once the button has risen by {@code distance}, it
 * drops back by the same distance with a bounce.
 */
public final class BounceListener extends AnimatorListenerAdapter {
    public final CameraFragment fragment;
    public final float distance;

    public BounceListener(CameraFragment fragment, float distance) {
        this.fragment = fragment;
        this.distance = distance;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (fragment.compareButton == null) {
            return;
        }
        fragment.compareButton.animate().translationYBy(distance).setDuration(400)
                .setInterpolator(new BounceInterpolator()).setListener(null).start();
    }
}
