/*
 * Fetches a wine's per-vintage checkout prices and availability for the user's saved country and
 * state, and saves each vintage's availability through PriceAvailabilityHelper.
 * fetchCheckoutPrices does this synchronously and returns the response body. onRun does it as a
 * job and reports the outcome on the default EventBus as a VintageAvailabilityMap. Both copy the
 * response-level market onto vintage entries before saving, so the stored availability carries the
 * market it was priced in.
 */
package app.jobs;

import android.content.res.Resources;

import retrofit2.Response;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import org.greenrobot.eventbus.EventBus;

import app.ui2.PriceAvailabilityHelper;

import app.holders.VintageAvailabilityMap;

import java.io.IOException;

import network2.ApiClient;

public final class CheckoutPricesTask extends BaseJob {
	/**
	 * Vintage whose availability onRun leaves unsaved; null means every entry in the response that
	 * has an availability and a vintage is saved.
	 */
	public final Long excludedVintageId;
	public final long wineId;

	public CheckoutPricesTask(long wineId, Long excludedVintageId) {
		super(2, CheckoutPricesTask.class.getSimpleName());

		this.wineId = wineId;
		this.excludedVintageId = excludedVintageId;
	}

	/**
	 * Returns null when the call throws IOException, the response is unsuccessful or its body is
	 * null. Otherwise it returns the same body after saving each entry that has both an
	 * availability and a vintage.
	 */
	public static WineIndexCheckoutPricesAndAvailability fetchCheckoutPrices(Resources resources, long wineId) {
		try {
			ApiClient.getInstance();
			Response<WineIndexCheckoutPricesAndAvailability> response = ApiClient.getService()
					.getWineIndexCheckoutPricesAndAvailability(wineId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), resources))
					.execute();
			if (response.isSuccessful()) {
				final WineIndexCheckoutPricesAndAvailability checkoutPrices = response.body();
				if (checkoutPrices != null) {
					for (MerchantCheckoutPricesAndAvailability pricesAndAvailability : checkoutPrices.vintages) {
						final PriceAvailabilityBackend availability = pricesAndAvailability.availability;
						if (availability != null && availability.vintage != null) {
							pricesAndAvailability.market = checkoutPrices.market;
							PriceAvailabilityHelper.savePriceAvailability(availability.vintage.id, availability, checkoutPrices.market);
						}
					}
					return checkoutPrices;
				}
			}
		} catch (IOException e) {
		}
		return null;
	}

	@Override
	public final void onRun() throws Throwable {
		// Stays null if the call throws IOException, and the check below treats that the same as
		// an unsuccessful response.
		Response<WineIndexCheckoutPricesAndAvailability> response = null;
		try {
			ApiClient.getInstance();
			response = ApiClient.getService()
					.getWineIndexCheckoutPricesAndAvailability(wineId, CoreApplication.instance.getPreferences().getString("pref_key_country", null), Address.getStateCode(CoreApplication.instance.getPreferences().getString("pref_key_state", null), CoreApplication.instance.getResources())).execute();
		} catch (IOException e) {
			//
		}

		VintageAvailabilityMap map;
		// A map is posted on every path, with a null body on failure, so subscribers waiting on
		// this job id always get a reply.
		if (response == null || !response.isSuccessful()) {
			map = new VintageAvailabilityMap(getId(), null);
		} else {
			WineIndexCheckoutPricesAndAvailability body = response.body();
			map = new VintageAvailabilityMap(getId(), body);
			for (MerchantCheckoutPricesAndAvailability pricesAndAvailabilityPair : map.vintagesById.values()) {
				if (body != null) {
					// The market is copied onto every entry, including entries without
					// availability, before any saving happens.
					pricesAndAvailabilityPair.market = body.market;
				}
				PriceAvailabilityBackend availabilityPair = pricesAndAvailabilityPair.availability;
				if (availabilityPair != null && availabilityPair.vintage != null) {
					// Only update the price info of vintages other than the excluded one
					if (excludedVintageId == null || (availabilityPair.vintage != null && availabilityPair.vintage.id != excludedVintageId)) {
						PriceAvailabilityHelper.savePriceAvailability(availabilityPair.vintage.id, availabilityPair, pricesAndAvailabilityPair.market);
					}
				}
			}
		}
		EventBus.getDefault().post(map);
	}
}
