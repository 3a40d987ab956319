/*
 * Looks up deals for one locally stored vintage whose market price has type xdo, and reports the
 * outcome on the EventBus. The deal request is scoped by the stored state and country preferences
 * and by the vintage's market price id. The vintage of every deal is saved in one transaction.
 * Then a CheckoutParams is posted for the first deal that matches this vintage and has a price. If
 * the request fails, returns no deals, or none of them qualifies, an ElapsedTime event for the
 * vintage is posted instead. A missing vintage, missing price data or another price type only log
 * a warning.
 */
package app.jobs;

import android.util.Log;

import retrofit2.Response;
import org.greenrobot.eventbus.EventBus;
import app.holders.CheckoutParams;
import app.holders.ElapsedTime;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.PriceAvailabilityType;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.DealResponse;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.Collections;
import java.util.List;

public final class DealsFetchJob extends BaseJob {
  public final long vintageId;

  public DealsFetchJob(long vintageId) {
    super(2, DealsFetchJob.class.getSimpleName());
    this.vintageId = vintageId;
  }

  @Override
  public final void onRun() throws Throwable {
    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
    if (vintage == null) {
      Log.w("k", "vintage is null for provided vintage id: " + vintageId);
      return;
    }

    PriceAvailability priceAvailability = vintage.getPriceAvailability();
    if (priceAvailability == null) {
      Log.w("k", "priceAvailability is null for provided vintage id: " + vintageId);
      return;
    }

    if (priceAvailability.getMarketPrice() != null && PriceAvailabilityType.xdo.equals(priceAvailability.getMarketPrice().getType())) {

      // The state preference may be unset (null); it is converted to a state code using the app's
      // resources.
      String region = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
      region = Address.getStateCode(region, getApplicationContext().getResources());

      String locationCode = CoreApplication.instance.getPreferences().getString("pref_key_country", null);
      // A limit of 0 is sent as it is, alongside a single-element list holding the vintage's
      // market price id.
      int limit = 0;
      Response apiResponse = BaseJob.getRestInterface().getDeals(locationCode, region, limit,
          Collections.singletonList(priceAvailability.getMarket_price_id())).execute();
      if (apiResponse.isSuccessful()) {
        List<DealResponse> deals = (List<DealResponse>) apiResponse.body();

        if (deals != null && !deals.isEmpty()) {

          // All saves share one transaction; endTransaction in the finally block runs even if a
          // save throws, and in that case setTransactionSuccessful has not been reached.
          DatabaseHelper.beginNonExclusiveTransaction();
          try {
            for (DealResponse dealResponse : deals) {
              VintageBackend vb = dealResponse.vintage;
              // Deals without a vintage are skipped here and in the matching loop below.
              if (vb != null) VintageUtils.saveFromBackend(vb, false);
            }

            DatabaseHelper.setTransactionSuccessful();
          } finally {
            DatabaseHelper.endTransaction();
          }

          // Only the first deal whose vintage id equals this job's id and that carries a price is
          // posted; the return skips the ElapsedTime fallback.
          for (DealResponse dealResponse : deals) {
            VintageBackend loadedVintage = dealResponse.vintage;
            if (loadedVintage != null && loadedVintage.getId() == vintageId) {
              if (dealResponse.price != null) {
                EventBus.getDefault().post(new CheckoutParams(vintageId, dealResponse.price));
                return;
              }
            }
          }
        }
      }

      EventBus.getDefault().post(new ElapsedTime(vintage.getId()));

    } else {
      Log.w("k", "priceAvailability is not xdo type for provided vintage id: " + vintageId);
    }
  }
}
