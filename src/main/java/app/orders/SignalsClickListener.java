/*
 * Opens SignalsActivity for a vintage from one of two market cards, chosen by kind: 0 for an
 * explore results card and any other value for a super card. The four untyped values are cast
 * differently in each branch, so the caller must pass the owner, payload, id and view that match
 * the kind. Each branch logs a market band action and starts the activity for a result with a
 * shared-element transition on the wine image. It then calls onDismiss when the activity
 * implements CloseCallback.
 */
package app.orders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.io.Serializable;

import app.ui.CloseCallback;
import analytics.Analytics;
import app.market.band.SuperCardAdapter;
import market.MarketScreenState;

public final class SignalsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Serializable payload;
    public final Serializable uuid;
    public final Object view;

    public SignalsClickListener(Object owner, Serializable payload, Serializable uuid, Object view, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.uuid = uuid;
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ExploreResultsAdapter exploreAdapter = (ExploreResultsAdapter) this.owner;
                Vintage vintageData = (Vintage) this.payload;
                String bandUuid = (String) this.uuid;
                MarketScreenState holder = (MarketScreenState) this.view;
                // Key and value pairs for the analytics event: band type Supercard and action
                // Signal-request.
                Serializable[] properties = {"Band type", "Supercard", "Action", "Signal-request"};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, properties);
                FragmentActivity fragmentActivity = exploreAdapter.activity;
                Intent intent = new Intent(fragmentActivity, SignalsActivity.class);
                intent.putExtra("VINTAGE_ID", vintageData.getId());
                intent.putExtra("wine_id", vintageData.getWine_id());
                // The price id is added only when the adapter has a price entry for this vintage;
                // otherwise the screen gets no price_id extra.
                if (exploreAdapter.priceAvailabilities != null && exploreAdapter.priceAvailabilities.containsKey(vintageData.getId())) {
                    intent.putExtra("price_id", exploreAdapter.priceAvailabilities.get(vintageData.getId(), null).id);
                }
                // The string held in the uuid slot is forwarded as the band's UUID.
                intent.putExtra("UUID", bandUuid);
                intent.putExtra("BAND_TYPE", "Supercard");
                String transitionName = fragmentActivity.getString(R.string.shared_element_wineimage);
                // Request code 9001 marks the result on return. The holder's shared view and the
                // shared transition name animate into the new screen.
                fragmentActivity.startActivityForResult(intent, 9001, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(fragmentActivity, holder.sharedView, transitionName).toBundle());
                // Runs only after the new screen has been started, so the dismissal follows the
                // launch.
                if (fragmentActivity instanceof CloseCallback) {
                    ((CloseCallback) fragmentActivity).onDismiss();
                    return;
                }
                return;
            default:
                SuperCardAdapter superCardAdapter = (SuperCardAdapter) this.owner;
                final SuperCardAdapter.SuperCardItem superCardItemData = (SuperCardAdapter.SuperCardItem) this.payload;
                VintageBackend vintage = (VintageBackend) this.uuid;
                final ImageView wineImageView = (ImageView) this.view;
                // Same event as the explore branch, with band type Today-supercard.
                Serializable[] properties2 = {"Band type", "Today-supercard", "Action", "Signal-request"};
                Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, properties2);
                FragmentActivity context = superCardAdapter.context;
                Intent intent2 = new Intent(context, SignalsActivity.class);
                // The super card item itself goes along as a serializable extra, together with the
                // vintage id.
                intent2.putExtra("super_card_model", superCardItemData);
                intent2.putExtra("BAND_TYPE", "Today-supercard");
                intent2.putExtra("VINTAGE_ID", vintage.getId());
                String transitionName2 = context.getString(R.string.shared_element_wineimage);
                // Uses the same request code and transition name as the explore branch, animating
                // from the passed wine image view.
                context.startActivityForResult(intent2, 9001, androidx.core.app.ActivityOptionsCompat.makeSceneTransitionAnimation(context, wineImageView, transitionName2).toBundle());
                if (context instanceof CloseCallback) {
                    ((CloseCallback) context).onDismiss();
                    return;
                }
                return;
        }
    }
}
