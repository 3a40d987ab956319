/*
 * Turns a prices-and-availability reply for a wine into the list of vintages on offer and a
 * per-vintage offer filter for TalleLiaActivity. Each entry with both an availability and a
 * vintage gets the reply's market, becomes a VintageEntry of id and year, and has a filter stored
 * in vintageOffersMap under its vintage id. Both a reply and a network failure then call
 * showAvailableVintages and loadVintage with the same requestId and the caller's selectedVintages,
 * and null stands for no vintage list.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.checkout2.MerchantAvailabilityFilter;

import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.WineIndexCheckoutPricesAndAvailability;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;

import java.util.ArrayList;
import java.util.List;

public final class TalleLiaCallback implements Callback<WineIndexCheckoutPricesAndAvailability> {

	public final TalleLiaActivity activity;

	/**
	 * Handed back unchanged to both static calls on the activity.
	 */
	public final long requestId;

	public final List selectedVintages;

	public TalleLiaCallback(TalleLiaActivity activity, long requestId, List selectedVintages) {
		this.activity = activity;
		this.requestId = requestId;
		this.selectedVintages = selectedVintages;
	}

	@Override
	public void onResponse(final Call<WineIndexCheckoutPricesAndAvailability> call, final Response<WineIndexCheckoutPricesAndAvailability> response) {
		List vintages = null;
		if (response.isSuccessful()) {
			final WineIndexCheckoutPricesAndAvailability price = response.body();
			if (price != null && price.vintages != null) {
				vintages = new ArrayList();
				for (MerchantCheckoutPricesAndAvailability vintagesPrice : price.vintages) {
					PriceAvailabilityBackend availability = vintagesPrice.availability;
					if (availability != null && availability.vintage != null) {
						// Copied onto each entry before it is passed to updateAvailability.
						vintagesPrice.market = price.market;
						vintages.add(new TalleLiaActivity.VintageEntry(availability.vintage.id, null, availability.vintage.year));
						MerchantAvailabilityFilter vintageOffers = new MerchantAvailabilityFilter();
						vintageOffers.updateAvailability(vintagesPrice);
						activity.vintageOffersMap.put(vintagesPrice.availability.vintage.id, vintageOffers);
					}
				}
			}
		}
		// A copy is passed; an error status or missing vintages give null, while vintages with no
		// usable entries give an empty list.
		TalleLiaActivity.showAvailableVintages(this.activity, this.requestId, vintages == null ? null : new ArrayList<>(vintages), this.selectedVintages);
		TalleLiaActivity.loadVintage(this.activity, this.requestId);
	}

	@Override
	public void onFailure(Call<WineIndexCheckoutPricesAndAvailability> call, Throwable t) {
		TalleLiaActivity.showAvailableVintages(this.activity, this.requestId, null, this.selectedVintages);
		TalleLiaActivity.loadVintage(this.activity, this.requestId);
	}

}
