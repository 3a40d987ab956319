/*
 * Click handler for a winery sponsorship card. It opens WinerySponsorshipActivity with the
 * binder's sponsorship as an extra, animates the card image and the winery logo into that screen
 * as shared elements, and then records an analytics event carrying the winery id and vintage id.
 */
package app.minelor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import app.dispatch4.TransitionOptions;
import androidx.core.util.Pair;

import com.soltator.SingleClickListener;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.WinerySponsorshipActivity;

import soltator.web.app.R;

public final class SponsorshipClickListener extends SingleClickListener {
    public final WinerySponsorshipBinder holder;
    public final WinerySponsorshipBinder.SponsorshipHolder viewHolder;

    public SponsorshipClickListener(WinerySponsorshipBinder holder,
                                    WinerySponsorshipBinder.SponsorshipHolder viewHolder) {
        super();
        this.holder = holder;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onSingleClick(View v) {
        Intent intent = new Intent(holder.activity, WinerySponsorshipActivity.class);
        intent.putExtra("ARG_WINERY_SPONSORSHIP_BACKEND", holder.sponsorship);

        BaseActivity activity = holder.activity;
        // Each pair ties a view on this card to a transition name taken from string resources;
        // views on the opened screen must carry the same names for the shared-element animation to
        // match them.
        Pair photoPair = new Pair<>(viewHolder.sponsorshipImage,
                activity.getString(R.string.shared_element_sponsorship_card));
        Pair logoPair = new Pair<>(viewHolder.wineryImage,
                activity.getString(R.string.shared_element_winery_image));

        Bundle bundle = TransitionOptions.makeSceneTransition(activity,
                photoPair,
                logoPair).toBundle();

        activity.startActivity(intent, bundle);

        //Analytics
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_MEET_WINERY_OPEN,
                "winery_id", holder.sponsorship.wineryId,
                "vintage_id", holder.vintage.getId());
    }
}
