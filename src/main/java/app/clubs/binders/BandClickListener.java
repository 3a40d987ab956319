/*
 * Tracks a tap on a market band card's profile picture with the band's type, then opens the taste
 * profile screen. onClick switches on kind; only kind 2 does anything, and any other kind throws.
 * activityOf finds the activity behind the image's context so the picture can animate into the
 * next screen; when there is none, the screen starts plainly in a new task.
 */
package app.clubs.binders;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soltator.elbevik.activities.UserPreferenceActivity;

import analytics.Analytics;

/**
 * Click on the profile image of a market band card; kind picks what the tap opens:
 * 2, the user's picture on a recommendation band, opens the user's taste profile.
 */
public final class BandClickListener implements View.OnClickListener {
    public final int kind;
    public final MarketBandBase band;
    public final ImageView imageView;

    public BandClickListener(int kind, MarketBandBase band, ImageView imageView) {
        this.kind = kind;
        this.band = band;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 2: {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                        "Band type", band.getBandType(), "Action", "Open Taste Profile");
                Context context = imageView.getContext();
                Intent intent = new Intent(context, UserPreferenceActivity.class);
                Activity activity = activityOf(context);
                if (activity != null) {
                    // The picture moves into the taste profile's header, which uses the same
                    // transition name.
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(
                            activity, imageView, "shared_profile_image").toBundle());
                } else {
                    // Android needs this flag to start an activity from a context that is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                return;
            }
            default:
                // A wrong kind is only caught here, at click time, because the constructor accepts
                // any number.
                throw new IllegalStateException("No band click of kind " + kind);
        }
    }

    /**
     * Follows getBaseContext until it reaches an Activity; returns null once a context is not a
     * ContextWrapper.
     */
    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
