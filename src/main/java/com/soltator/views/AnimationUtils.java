/*
 * Static helpers that animate views on the UI. One bounces a view in from below with start and end
 * callbacks. Another cross-fades a view to swap its image or text while it is fully transparent.
 * The rest show or hide views by fading alpha. The hide helpers apply the requested visibility
 * only after the fade ends, while the show helper makes the view visible as soon as its fade
 * starts. The fade and swap helpers ignore a null view.
 */
package com.soltator.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

/**
 * Utils for animating components
 */
public class AnimationUtils {
    public static long KEYBOARD_SHOW_DELAY = 400;

    /**
     * Animate a view to the location it currently resides at from "below" (so that it animates
     * "up" to that location
     *
     * @param view              The view to animate
     * @param animationListener If you want an event at the end of the animation to do something
     */
    public static void animateFromBottomWithBounce(final View view, final AnimationListener animationListener) {
        // The view starts 200 pixels below its laid-out position and bounces up to it, beginning
        // after a 400 ms delay and taking 1000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 200, 0);
        animator.setInterpolator(new BounceInterpolator());
        animator.setStartDelay(400);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Set here so a view hidden beforehand appears only once it starts moving.
                view.setVisibility(View.VISIBLE);
                if (animationListener != null) {
                    animationListener.animationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an Animator also reaches onAnimationEnd, so animationEnd fires after
                // a cancel too.
                view.setVisibility(View.VISIBLE);
                if (animationListener != null) {
                    animationListener.animationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Do nothing
            }
        });
        animator.start();
    }

    public static void changeImage(ImageView imageView, @DrawableRes int drawableRes) {
        AnimationUtils.changeView(imageView, () -> imageView.setImageResource(drawableRes));
    }

    public static void changeText(TextView textView, @StringRes int stringRes) {
        if (textView == null) {
            return;
        }
        // The null check is needed here because getContext runs before changeView's own check.
        changeText(textView, textView.getContext().getString(stringRes));
    }

    public static void changeText(TextView textView, String text) {
        AnimationUtils.changeView(textView, () -> textView.setText(text));
    }

    /**
     * Runs callback once, at the midpoint of a fade out and back in, so the swap happens while the
     * view is transparent.
     */
    private static void changeView(View view, Callback callback) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        Animation alphaAnimation = getAlphaAnimation();
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Do nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // With one reverse repeat this runs once, after the first 250 ms, when alpha has
                // reached 0.
                callback.setView();
            }
        });
        view.startAnimation(alphaAnimation);
    }

    private static AlphaAnimation getAlphaAnimation() {
        // Alpha goes from 1 to 0 over 250 ms, then reverses back to 1: 500 ms in all.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(250);
        alphaAnimation.setRepeatCount(1);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        return alphaAnimation;
    }

    /**
     * Hide a view (or views)
     *
     * @param views Views to hide
     */
    public static void hideView(View... views) {
        for (View view : views) {
            hideView(view);
        }
    }

    public synchronized static void showView(View... views) {
        for (View view : views) {
            showView(view);
        }

    }

    public synchronized static void hideView(final View view) {
        hideView(view, View.GONE);
    }

    public static void showView(final View view) {
        if (view != null) {
            // Uses the view's ViewPropertyAnimator at its default duration; the view becomes
            // visible as the fade begins so the fade is seen.
            view.animate().alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public synchronized static void hideView(final View view, final int visibility) {
        if (view != null) {
            // The view keeps its visibility while fading and takes the given one, such as GONE or
            // INVISIBLE, only when the fade ends.
            view.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(visibility);
                }
            });
        }
    }

    //-------------------------------------------------------------------------------------------
    // Interfaces
    //-------------------------------------------------------------------------------------------

    /**
     * Interface for handling events on animations
     */
    public interface AnimationListener {
        /**
         * Called when the bounce actually begins, after its start delay.
         */
        public void animationStart();

        public void animationEnd();
    }

    //-------------------------------------------------------------------------------------------
    // Constructor
    //-------------------------------------------------------------------------------------------

    private AnimationUtils() {
        // Hide constructor
    }

    /**
     * Run by changeView to set the view's new content at the fade's midpoint.
     */
    public interface Callback {
        void setView();
    }
}
