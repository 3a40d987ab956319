package model;

import androidx.fragment.app.FragmentActivity;

/**
 * What the rating screen is opened with: the ids of the wine to rate (each optional), whether an
 * existing rating is edited, and that rating.
 */
public final class RateIntentBuilder {
    public final FragmentActivity activity;
    public Long localUserVintageId;
    public Long localLabelId;
    public Long vintageId;
    public boolean isEdit;
    public Float rating;

    public RateIntentBuilder(FragmentActivity activity) {
        this.activity = activity;
    }
}
