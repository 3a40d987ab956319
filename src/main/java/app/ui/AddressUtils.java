package app.ui;

import com.soltator.activities.AverageRatingActivity;

/**
 * The activity component's view of AverageRatingActivity's injection: RatingActivityBase casts
 * its component to this type and hands itself in once a context is available.
 */
public interface AddressUtils {
    void inject(AverageRatingActivity averageRatingActivity);
}
