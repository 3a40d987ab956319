/*
 * Handles a tap that gives a positive wine signal from a market band card. It logs an analytics
 * event, then builds a SignalInput from a wine id and an optional price_id and queues it with
 * SendSignalWorker. It records the signal in SignalManager, posts a sticky SignalParams event, and
 * closes the activity. Values come from the SuperCardItem when there is one, and otherwise from
 * the stored fields.
 */
package app.elbevik.ui;

import android.view.View;

import com.soltator.jsonModels.SignalInput;
import com.soltator.jsonModels.SignalType;
import com.soltator.elbevik.activities.SignalsActivity;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.workers.SendSignalWorker;

import analytics.Analytics;
import app.campaign.SignalManager;
import app.holders.SignalParams;
import app.market.band.SuperCardAdapter;
import app.ui2.PriceAvailabilityHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class SignalClickListener implements View.OnClickListener {
   public final SignalsActivity activity;
   public final String bandType;
   public final SuperCardAdapter.SuperCardItem item;
   /**
    * A value of -1 means no price is known; the signal is then sent without parameters.
    */
   public final long priceId;
   public final long wineId;
   public final String itemId;

   public SignalClickListener(SignalsActivity activity, String bandType, SuperCardAdapter.SuperCardItem item, long priceId, long wineId, String itemId) {
      this.activity = activity;
      this.bandType = bandType;
      this.item = item;
      this.priceId = priceId;
      this.wineId = wineId;
      this.itemId = itemId;
   }

   @Override
   public final void onClick(View view) {
      int unset = SignalsActivity.UNSET_CODE;
      SignalsActivity activity = this.activity;
      SignalType.Name name = SignalType.Name.UWP_WINE_POS;
      Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_ACTION_BAND, new Serializable[]{"Band type", this.bandType, "Action", "Signal-given", "Signal", name});
      // Stays null when no usable price is found, so the SignalInput then gets null parameters.
      HashMap<String, Object> params = null;
      SuperCardAdapter.SuperCardItem item = this.item;
      PriceAvailabilityResponse response;
      MarketBackend market;
      Map<Long, PriceAvailabilityBackend> vintages;
      // Every link down to market.currency must be non-null and vintages must be non-empty. If
      // not, even when an item exists, the else branch uses this.priceId instead.
      if (item != null && (response = item.price) != null && (market = response.market) != null && market.currency != null
            && (vintages = response.vintages) != null && !vintages.isEmpty()) {
         // Use the price of the card's own vintage, else the first vintage listed
         PriceAvailabilityBackend backend;
         if (item.price.vintages.containsKey(item.vintage.getId())) {
            backend = item.price.vintages.get(item.vintage.getId());
         } else {
            Map<Long, PriceAvailabilityBackend> allVintages = item.price.vintages;
            backend = allVintages.get(allVintages.keySet().iterator().next());
         }

         if (backend != null) {
            if (backend.price != null) {
               // Only price types in ALLOWED_PRICE_TYPES produce a price_id; any other type leaves
               // params null.
               if (PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(backend.price.type)) {
                  params = new HashMap<>();
                  params.put("price_id", backend.price.id);
               }
            }
         }
      } else {
         long priceId = this.priceId;
         if (priceId != -1L) {
            params = new HashMap<>();
            params.put("price_id", priceId);
         }
      }

      long wineId;
      if (item != null) {
         // When there is an item, the wine id comes from its vintage and the wineId field is
         // ignored.
         wineId = item.vintage.getWine_id();
      } else {
         wineId = this.wineId;
      }

      SignalInput input = new SignalInput(name, Long.valueOf(wineId), params);
      SendSignalWorker.enqueue(activity, input);
      String id;
      if (item != null) {
         id = item.id;
      } else {
         id = this.itemId;
      }

      // The state is keyed by the same card id that the sticky event carries, so the two stay
      // consistent.
      SignalManager.getInstance().signalStates.put(id, name);
      // postSticky keeps the last SignalParams, so a subscriber that registers later still
      // receives it.
      org.greenrobot.eventbus.EventBus.getDefault().postSticky(new SignalParams(id, input.type_name));
      activity.supportFinishAfterTransition();
   }
}
