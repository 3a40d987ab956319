/*
 * Runs a one-shot confetti burst over a view group. init() adds sixty small coloured views above
 * the container's top edge and keeps them in a list. generate() starts a falling, drifting,
 * spinning animation for each of them and then empties the list. Each view removes itself from the
 * container when its animation ends. init() must run after the container is laid out and before
 * generate().
 */
package com.soltator.checkout.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Drops a burst of confetti over a container: init() makes the pieces above its top edge,
 * generate() lets them fall through it while turning, and each piece is removed when it lands.
 */
public final class ConfettiManager {
    private static final int PIECES = 60;
    private static final int[] COLORS = {
            Color.parseColor("#AB1030"), Color.parseColor("#F2B600"), Color.parseColor("#2E8B57"),
            Color.parseColor("#1E6FD9"), Color.parseColor("#F08080")};

    private final Context context;
    private final ViewGroup container;
    private final Random random = new Random();
    private final List<View> pieces = new ArrayList<>();

    public ConfettiManager(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /** Makes the pieces, spread across the container's width just above it. */
    public void init() {
        float density = context.getResources().getDisplayMetrics().density;
        // Clamped to 1 because Random.nextInt throws on zero; before layout this puts every piece
        // at x 0.
        int width = Math.max(container.getWidth(), 1);
        for (int i = 0; i < PIECES; i++) {
            View piece = new View(context);
            // Six to eleven density-independent units; for example, density 2 and a draw of 3 give
            // a piece 18 px wide and 28 px tall.
            int size = (int) ((6 + random.nextInt(6)) * density);
            piece.setLayoutParams(new FrameLayout.LayoutParams(size, (int) (size * 1.6f)));
            piece.setBackgroundColor(COLORS[random.nextInt(COLORS.length)]);
            piece.setX(random.nextInt(width));
            // Each piece starts two sizes above the top, plus up to a third of the container's
            // height more, so the pieces enter staggered.
            piece.setY(-size * 2f - random.nextInt(Math.max(container.getHeight() / 3, 1)));
            container.addView(piece);
            pieces.add(piece);
        }
    }

    /** Lets every piece fall to the bottom of the container over two to four seconds. */
    public void generate() {
        float bottom = container.getHeight();
        for (final View piece : pieces) {
            // Between 2000 and 3999 ms, so the pieces land at different times.
            long duration = 2000 + random.nextInt(2000);
            ObjectAnimator fall = ObjectAnimator.ofFloat(piece, View.TRANSLATION_Y, piece.getY(), bottom);
            // Sideways drift of at most an eighth of the container's width either way.
            ObjectAnimator drift = ObjectAnimator.ofFloat(piece, View.TRANSLATION_X, piece.getX(),
                    piece.getX() + (random.nextFloat() - 0.5f) * container.getWidth() / 4f);
            // One, two or three full turns over the fall.
            ObjectAnimator spin = ObjectAnimator.ofFloat(piece, View.ROTATION, 0f, 360f * (1 + random.nextInt(3)));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(fall, drift, spin);
            set.setDuration(duration);
            set.setInterpolator(new LinearInterpolator());
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(piece);
                }
            });
            set.start();
        }
        // Cleared so a second generate() call does not restart pieces that are already removed; a
        // new burst needs init() again.
        pieces.clear();
    }
}
