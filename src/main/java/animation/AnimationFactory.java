package animation;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

/**
 * The camera screens' animations: controls fading in, and status texts sliding up into and out
 * of their flippers.
 */
public final class AnimationFactory {
    /** How long a fade takes, in milliseconds. */
    public static final long FADE_DURATION = 500L;
    /** How long a text slide takes, in milliseconds. */
    public static final long SLIDE_DURATION = 350L;

    private AnimationFactory() {
    }

    /** Fades from transparent to opaque. */
    public static AlphaAnimation createFadeIn() {
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_DURATION);
        return fadeIn;
    }

    public static Animation createFadeAnimation() {
        return createFadeIn();
    }

    /** Shows view and fades it in. */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.startAnimation(createFadeIn());
    }

    /** Brings the capture buttons back with a fade. */
    public static void animateButtonsIn(View buttons) {
        fadeIn(buttons);
    }

    /** Slides in from one height below its place. */
    public static TranslateAnimation createSlideIn(Interpolator interpolator) {
        return slide(1f, 0f, interpolator);
    }

    /** Slides out upwards by its own height. */
    public static TranslateAnimation createSlideOut(Interpolator interpolator) {
        return slide(0f, -1f, interpolator);
    }

    public static TranslateAnimation createInAnimation(Interpolator interpolator) {
        return createSlideIn(interpolator);
    }

    public static TranslateAnimation createOutAnimation(Interpolator interpolator) {
        return createSlideOut(interpolator);
    }

    private static TranslateAnimation slide(float fromY, float toY, Interpolator interpolator) {
        TranslateAnimation slide = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        slide.setDuration(SLIDE_DURATION);
        if (interpolator != null) {
            slide.setInterpolator(interpolator);
        }
        return slide;
    }
}
