package com.soltator;

/**
 * The review screen's text and tracking actions, which its host and helpers call: the remaining
 * character count, clearing the text, and the analytics of a submitted or discarded review.
 */
public interface ReviewDiscardListener {
    void updateRemainingCharacters();

    void clearReviewText();

    void trackRatingSubmitted();

    void trackReviewDiscarded();
}
