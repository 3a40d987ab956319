/*
 * Handles a tap on a wine row. It looks up the Vintage at the holder's current adapter position in
 * the host adapter, then either logs an analytics event or tells the host that the selection
 * changed. It opens the vintage details screen through VintageLauncher, records a smart-order tap,
 * and posts a ResultCode carrying the host's selectedPosition on the default EventBus. The band
 * interaction is recorded whenever the host's callback band type is set, even when no vintage was
 * found.
 */
package app.adapters;

import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;

import java.io.Serializable;

import app.ui.RatingItemViewHolder;
import app.holders.ResultCode;
import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;
import on.BandType;
import app.ui2.SearchSource;
import app.ui2.SmartOrderWeights;
import app.ui2.VintageLauncher;
import app.ui2.WineBandInteractionRecorder;

public final class WineClickListener extends SingleClickListener {

    public final VintageListAdapter2 host;
    public final RatingItemViewHolder holder;

    public WineClickListener(VintageListAdapter2 host, RatingItemViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public void onSingleClick(View v) {
        // The adapter position is read at click time and not at bind time, so it follows rows that
        // have moved since they were bound.
        Vintage vintage = host.getVintage(holder.getAdapterPosition());
        BandType bandType = host.callback;
        if (vintage != null) {
            AnalyticsEvent bandTypeEvent = host.bandType;
            if (bandTypeEvent != null) {
                // The action reads "Open wine" only for PROFILE_BAND_ACTION and "Open vintage" for
                // any other event.
                Analytics.getInstance().logEventWithExtras(
                        bandTypeEvent,
                        host.extras,
                        new Serializable[]{
                                "Band type",
                                host.listTitle,
                                "Action",
                                "Open " + (AnalyticsEvent.PROFILE_BAND_ACTION == bandTypeEvent ? "wine" : "vintage"),
                                "Position in band",
                                holder.getAdapterPosition(),
                                "Layout",
                                "Perfect Bottles"
                        }
                );
            } else {
                host.onSelectionChanged(holder.getAdapterPosition());
            }

            SearchSource searchSource = host.sourceInfo;
            // Price-agent mode is first allowed only for sources whose enum name contains
            // lowercase "market", or for PROFILE; the block below then narrows it.
            boolean fromPriceAgent = (searchSource != null && searchSource.name().contains("market"))
                    || SearchSource.PROFILE.equals(searchSource);

            if (fromPriceAgent) {
                PriceAvailability availability = vintage.getPriceAvailability();
                // && binds tighter than ||, so this needs availability plus either a market price
                // with discounted_from above zero or a list title equal to the fixed price-agent
                // title. For example, a PROFILE tap with availability, no market price and a
                // different title ends as false.
                fromPriceAgent = availability != null
                        && (availability.getMarketPrice() != null && availability.getMarketPrice().getDiscounted_from() > 0.0F
                        || "Found by Soltator price agent".equals(host.listTitle));
            }

            // The bottle image's tag must hold a Boolean set during binding; when it is true, the
            // image is passed as the shared view for the screen transition.
            boolean selected = (Boolean) holder.bottleImage.getTag();
            VintageLauncher vL = new VintageLauncher(host.activity);
            vL.setVintageId(vintage.getId());
            vL.sharedView = selected ? holder.bottleImage : null;
            vL.merchantId = host.merchantId;
            vL.fromPriceAgent = fromPriceAgent;
            vL.screen = searchSource;
            vL.sourceName = host.listTitle;
            vL.requestCode = 1008;
            vL.openVintageDetails();

            SmartOrderWeights.SmartOrderAction.WINE_TAPPED.record(bandType, host.settings);

            org.greenrobot.eventbus.EventBus.getDefault().post(new ResultCode(host.selectedPosition));
        }
        if (bandType != null) {
            WineBandInteractionRecorder.recordInteraction(bandType);
        }

    }
}
