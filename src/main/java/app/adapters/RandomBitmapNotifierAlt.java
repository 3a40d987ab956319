/*
 * Serves two callbacks from one pair of fields. pickRandomBitmap reads source as a bitmap list and
 * wraps a random entry below bound. onSuccess reads source as a CartItemsAdapter and redraws the
 * row at position bound.
 */
package app.adapters;

import android.graphics.Bitmap;

import app.callbacks.SuccessCallback;
import app.images.BitmapResult;

import app.ui2.CartSummaryUtils;
import app.ui2.Constants;

import java.util.List;
import java.util.Random;

public final class RandomBitmapNotifierAlt implements CartSummaryUtils.SuccessCallback, SuccessCallback {

    public final Object source;
    public final int bound;


    public RandomBitmapNotifierAlt(final Object source, final int bound) {
        this.source = source;
        this.bound = bound;
    }


    @Override
    public BitmapResult pickRandomBitmap(Random random) {

        final List<Bitmap> bitmaps = (List<Bitmap>) source;
        final int constant = Constants.DEFAULT_VALUE;
        // bound must be positive for nextInt; for example, bound 1 always picks index 0.
        return new BitmapResult(bitmaps.get(random.nextInt(bound)));
    }

    @Override
    public void onSuccess() {
        ((CartItemsAdapter) source).notifyItemChanged(bound);
    }
}
