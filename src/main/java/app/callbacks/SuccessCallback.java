package app.callbacks;

import java.util.Random;

import app.images.BitmapResult;

/**
 * Picks one of its bitmaps at random, for example an image to show while content loads.
 */
public interface SuccessCallback {
    BitmapResult pickRandomBitmap(Random random);
}
