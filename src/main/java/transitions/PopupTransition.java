/*
 * Animates a popup by scaling its view on both axes together between 0 and 1, around the view's
 * pivot. The int constructor picks whether appearing or disappearing views animate, and the
 * no-argument constructor animates appearing.
 */
package transitions;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.transition.TransitionValues;
import android.transition.Visibility;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pops a popup's view: it grows from nothing when it appears, and with {@code popIn} 0 it shrinks to
 * nothing when it disappears instead.
 */
public class PopupTransition extends Visibility {

    public PopupTransition() {
        this(1);
    }

    public PopupTransition(int popIn) {
        // Any non-zero popIn gives MODE_IN, so only appearing views animate. A popIn of 0 gives
        // MODE_OUT, so only disappearing ones do.
        setMode(popIn != 0 ? Visibility.MODE_IN : Visibility.MODE_OUT);
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return scale(view, 0f, 1f);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        return scale(view, 1f, 0f);
    }

    /**
     * The set is returned unstarted, and the transition framework runs it.
     */
    private static Animator scale(View view, float from, float to) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, from, to),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, from, to));
        return set;
    }
}
