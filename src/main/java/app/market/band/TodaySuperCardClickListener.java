/*
 * Handles a tap on a today super card. It records the tap for smart ordering and analytics, then
 * opens the vintage details screen when the vintage is in the local database. Otherwise it starts
 * FetchVintageInfoActivity with the vintage id. Either way it then posts a ResultCode carrying the
 * band's selected index on the default EventBus.
 */
package app.market.band;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.activities.FetchVintageInfoActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import org.greenrobot.eventbus.EventBus;

import app.holders.ResultCode;
import analytics.Analytics;
import app.ui2.SearchSource;
import app.ui2.SmartOrderWeights;
import app.ui2.UserVintageUtils;
import app.ui2.VintageLauncher;
import soltator.database.DatabaseHelper;

public final class TodaySuperCardClickListener extends SingleClickListener {

    public final SuperCardAdapter owner;

    public final SuperCardAdapter.SuperCardItem item;
    public final ImageView imageView;
    public final PriceAvailabilityBackend priceAvailability;

    public TodaySuperCardClickListener(SuperCardAdapter owner,
                                       SuperCardAdapter.SuperCardItem item,
                                       ImageView imageView,
                                       PriceAvailabilityBackend priceAvailability) {
        this.owner = owner;
        this.item = item;

        this.imageView = imageView;
        this.priceAvailability = priceAvailability;
    }

    @Override
    public void onSingleClick(View v) {
        SmartOrderWeights.SmartOrderAction.WINE_TAPPED.record(owner.getBandSection(), owner.resources);
        // This first event always reports position 0 and includes the card type. The second event
        // below is sent only on the local path and reports the real selected index.
        Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", "Today-supercard",
                "Action", "Open vintage",
                "Card type", item.cardType,
                "Position of the band", 0);

        Long vintageId = item.vintage.getId();
        int selectedIndex = owner.getSelectedIndex();
        SearchSource source = SearchSource.MARKET_TODAY_SUPER_CARD;

        Integer requestCode = 1008;

        // The local lookup decides the route: a stored vintage opens directly with the card image
        // as the shared view, and otherwise a separate activity fetches it by id.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);

        FragmentActivity context = owner.context;
        if (vintage != null) {
            VintageLauncher launcher = new VintageLauncher(context);
            launcher.setVintageId(vintageId);
            launcher.sharedView = imageView;
            launcher.screen = source;
            launcher.setUserVintage(UserVintageUtils.findByVintageId(vintage.getId()));

            if (priceAvailability != null && priceAvailability.price != null) {
                // The price id is passed only when the card carries a price.
                launcher.deepLinkPriceId = priceAvailability.price.id;
            }

            if (requestCode != null) {
                launcher.requestCode = requestCode;
            }

            launcher.openVintageDetails();

            Analytics.getInstance().logEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                    "Band type", "Today-supercard",
                    "Action", "Open vintage",
                    "Position of the band", selectedIndex);
        } else {
            // The fetch path passes only the vintage id and the source; it sends no price id, user
            // vintage or request code.
            Intent intent = new Intent(context, FetchVintageInfoActivity.class);
            intent.putExtra("VINTAGE_ID", vintageId);
            intent.putExtra("FROM_SCREEN", source);
            context.startActivity(intent);
        }

        // Posted after either route has started, with the selected index read again from the
        // owner.
        EventBus.getDefault().post(new ResultCode(owner.getSelectedIndex()));
    }
}
