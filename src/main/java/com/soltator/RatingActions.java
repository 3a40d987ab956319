package com.soltator;

/**
 * What the rating sheet does with the rating picked on it.
 */
public interface RatingActions {
    /** Sends the picked rating on. */
    void submitRating();

    /** The sheet was closed after its work was done. */
    void onDismissed();

    /** The sheet was closed without keeping the rating. */
    void onDiscard();
}
