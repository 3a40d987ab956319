package listeners;

/**
 * Review actions of a label scan's page: a rating picked on the page, the review screen to open
 * with it, and a review saved for a user vintage (its two review texts tell which rows change).
 */
public interface ReviewListener {
    void openReview(Float rating, boolean dealsApplied, boolean freeShipping, boolean coolShipping);

    void onRatingSelected(Float rating, boolean dealsApplied);

    void onVintageSaved(long userVintageLocalId, String dealReview1, String dealReview2);
}
