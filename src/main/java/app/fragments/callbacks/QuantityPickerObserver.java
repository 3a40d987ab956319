/*
 * Feeds three observed streams into the quantity picker sheet, chosen by kind. Prices and
 * availability choose the sheet's checkoutPrice, after which a subtotal is requested or the sheet
 * closes. A subtotal loads its bottle volume, shows the amounts, fills the bottle-size picker and
 * records the buy event for analytics. A failed paging state puts the bottle count back to
 * previousBottleCount, which the subtotal branch records.
 */
package app.fragments.callbacks;

import app.ui.AppHelpers;
import app.ui.ConversionUtils;
import app.ui.LogHelpers;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;

import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;

import app.paging.PagingState;
import analytics.Analytics;
import soltator.database.DatabaseHelper;
import events.TrackingEvent;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import model.MerchantUtils;
import app.ui2.PriceAvailabilityHelper;
import model.VintageUtils;
import org.greenrobot.greendao.Property;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class QuantityPickerObserver implements Observer {

	/**
	 * 0 for prices and availability, 1 for a subtotal, any other value for a paging state; the
	 * cast in onChanged must match.
	 */
	public final int kind;
	public final QuantityPickerBottomSheet fragment;

	public QuantityPickerObserver(QuantityPickerBottomSheet quantityPickerBottomSheet, int kind) {
		this.kind = kind;
		this.fragment = quantityPickerBottomSheet;
	}

	@Override
	public final void onChanged(Object obj) {
		switch (this.kind) {
			case 0:
				MerchantCheckoutPricesAndAvailability merchantCheckoutPricesAndAvailability = (MerchantCheckoutPricesAndAvailability) obj;
				QuantityPickerBottomSheet quantityPickerBottomSheet = this.fragment;
				// A null value skips the choice but still reaches the check below, so the sheet
				// closes unless a price was set earlier.
				if (merchantCheckoutPricesAndAvailability != null) {
					quantityPickerBottomSheet.getClass();
					if (merchantCheckoutPricesAndAvailability.merchants_with_prices != null) {
						// The source string decides how the price is picked; only the other branch
						// records merchantId and stores the merchant.
						if ("WE results".equals(quantityPickerBottomSheet.sourceString)) {
							// cheapest price among merchants with status 3
							Handler handler = PriceAvailabilityHelper.MAIN_HANDLER;
							CheckoutPriceBackend checkoutPriceBackend = new CheckoutPriceBackend();
							// Sentinel start: any real price below 2147483647 replaces it, so
							// prices 12.5, 9.0 and 11.0 leave 9.0 chosen.
							checkoutPriceBackend.amount = 2147483647.0f;
							Iterator iterator = merchantCheckoutPricesAndAvailability.merchants_with_prices.iterator();
							while (iterator.hasNext()) {
								MerchantWithCheckoutPrices merchantWithCheckoutPrices = (MerchantWithCheckoutPrices) iterator.next();
								if (merchantWithCheckoutPrices.merchant.getStatus() == 3) {
									java.util.List<CheckoutPriceBackend> prices = merchantWithCheckoutPrices.prices;
									if (prices != null && !prices.isEmpty()) {
										Iterator<CheckoutPriceBackend> priceIterator = merchantWithCheckoutPrices.prices.iterator();
										while (priceIterator.hasNext()) {
											CheckoutPriceBackend candidate = priceIterator.next();
											// Only a strictly lower amount replaces the current
											// one, so on a tie the first price seen is kept.
											if (candidate.amount < checkoutPriceBackend.amount) {
												checkoutPriceBackend = candidate;
											}
										}
									}
								}
							}
							// A value still at the sentinel means no status-3 merchant had a
							// price, and checkoutPrice keeps its earlier value.
							if (checkoutPriceBackend.amount < 2147483647.0f) {
								quantityPickerBottomSheet.checkoutPrice = checkoutPriceBackend;
							}
						} else {
							// first merchant that has prices
							Iterator<MerchantWithCheckoutPrices> iterator = merchantCheckoutPricesAndAvailability.merchants_with_prices.iterator();
							while (true) {
								if (!iterator.hasNext()) {
									break;
								}
								MerchantWithCheckoutPrices merchantWithCheckoutPrices = iterator.next();
								java.util.List<CheckoutPriceBackend> prices = merchantWithCheckoutPrices.prices;
								if (prices != null) {
									if (!prices.isEmpty()) {
										quantityPickerBottomSheet.checkoutPrice = merchantWithCheckoutPrices.prices.get(0);
										// An id that is already set is kept; only an empty one
										// takes this merchant's id.
										if (quantityPickerBottomSheet.merchantId == null) {
											quantityPickerBottomSheet.merchantId = Long.valueOf(merchantWithCheckoutPrices.merchant.getId());
										}
										MerchantUtils.storeMerchant(merchantWithCheckoutPrices.merchant);
										// Stops at the first match, so later merchants are neither
										// examined nor stored.
										break;
									}
								}
							}
						}
					}
				}
				CheckoutPrice checkoutPrice = quantityPickerBottomSheet.checkoutPrice;
				// With no price from either branch or from earlier, the sheet closes; otherwise
				// the subtotal for that price id is requested and add to cart is enabled.
				if (checkoutPrice == null) {
					quantityPickerBottomSheet.dismiss();
					return;
				} else {
					quantityPickerBottomSheet.requestSubtotal(Long.valueOf(checkoutPrice.id));
					quantityPickerBottomSheet.binding.addToCart.setEnabled(true);
					return;
				}
			case 1:
				Subtotal subtotal = (Subtotal) obj;
				QuantityPickerBottomSheet bottomSheet = this.fragment;
				bottomSheet.getClass();
				// The subtotal's bottle type id is looked up locally; an unknown id logs a warning
				// and closes the sheet, yet the analytics block below still runs.
				bottomSheet.volume = DatabaseHelper.getVolumeDao2().load(subtotal.bottleTypeId);
				Volume volume = bottomSheet.volume;
				if (volume == null) {
					Log.w("QuantityPickerBottomSheetDialogFragment", "volume is null");
					bottomSheet.dismiss();
				} else {
					bottomSheet.binding.bottleType.setText(volume.getName());
					// Unboxes bottleCount, which must be non-null. A nonzero count records itself
					// as previousBottleCount, asks the view model for a subtotal at the count read
					// before showSubtotal ran, and shows the progress bar.
					int bottleCount = bottomSheet.bottleCount;
					bottomSheet.showSubtotal(subtotal);
					if (bottleCount != 0) {
						bottomSheet.previousBottleCount = bottomSheet.bottleCount;
						bottomSheet.bottleCount = Integer.valueOf(bottleCount);
						bottomSheet.viewModel.requestSubtotal(subtotal.requestedPriceId, Integer.valueOf(bottleCount), QuantityPickerBottomSheet.loadSavedBottleCount());
						bottomSheet.binding.progressBar.animate().alpha(1.0f);
					}
					// With other sizes present the picker is filled: slot 0 holds the current
					// volume and checkoutPrice, followed by each other size whose volume is known
					// locally.
					if (!subtotal.otherSizes.isEmpty()) {
						bottomSheet.binding.volumeGroup.setVisibility(View.VISIBLE);
						bottomSheet.binding.bottleType.setOnClickListener(new QuantityPickerClickListener2(bottomSheet, 1));
						String[] names = new String[subtotal.otherSizes.size() + 1];
						CheckoutPriceBackend[] sizePrices = new CheckoutPriceBackend[subtotal.otherSizes.size() + 1];
						names[0] = bottomSheet.volume.getName();
						sizePrices[0] = bottomSheet.checkoutPrice;
						int i = 1;
						for (CheckoutPriceBackend otherSize : subtotal.otherSizes) {
							Volume otherVolume = DatabaseHelper.getVolumeDao2().load(Long.valueOf(otherSize.bottle_type_id));
							if (otherVolume != null) {
								names[i] = otherVolume.getName();
								sizePrices[i] = otherSize;
								i++;
							}
						}
						// i counts the filled slots, so unknown volumes are trimmed away: three
						// other sizes with one unknown give arrays of 4, trimmed to 3, and a
						// picker range of 0 to 2.
						names = Arrays.copyOf(names, i);
						sizePrices = Arrays.copyOf(sizePrices, i);
						bottomSheet.binding.bottleTypes.setDisplayedValues(names);
						bottomSheet.binding.bottleTypes.setMinValue(0);
						bottomSheet.binding.bottleTypes.setMaxValue(names.length - 1);
						// The listener gets the same parallel arrays, so a picker index maps to
						// one name and one price.
						bottomSheet.binding.bottleTypes.setOnValueChangedListener(new QuantityPickerListener(bottomSheet, sizePrices, names, subtotal));
						bottomSheet.binding.bottleTypes.setOnClickListener(new QuantityPickerClickListener(bottomSheet, 2));
					}
				}
				long vintageId = bottomSheet.vintageId;
				Long merchantId = bottomSheet.merchantId;
				CheckoutPrice selectedPrice = bottomSheet.checkoutPrice;
				String source = bottomSheet.sourceString;
				// The buy event is tracked only when the vintage with vintageId is found locally.
				Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
				if (vintage != null) {
					String name = vintage.getLocal_wine().getName();
					// A missing winery, region or style gives an empty string in the event.
					String wineryName = vintage.getLocal_wine().getLocal_winery() != null ? vintage.getLocal_wine().getLocal_winery().getName() : "";
					String vintageName = vintage.getName();
					Float ratingsAverage = Float.valueOf(0.0f);
					Integer ratingsCount = 0;
					// Without statistics the average stays 0.0 and the count stays 0.
					if (vintage.getLocal_statistics() != null) {
						ratingsAverage = vintage.getLocal_statistics().getRatings_average();
						ratingsCount = vintage.getLocal_statistics().getRatings_count();
					}
					PriceAvailability priceAvailability = vintage.getPriceAvailability();
					// Median price and currency are filled only when availability, its currency
					// and its median are all present; otherwise both stay empty.
					String medianPrice = (priceAvailability == null || priceAvailability.getCurrency() == null || priceAvailability.getMedian() == null) ? "" : ConversionUtils.formatPrice(priceAvailability.getMedian().getAmount(), priceAvailability.getCurrency());
					String currencyCode = (priceAvailability == null || priceAvailability.getCurrency() == null || priceAvailability.getMedian() == null) ? "" : priceAvailability.getCurrency().getCurrencyCode();
					String wineType = String.valueOf(vintage.getLocal_wine().getType_id());
					QueryBuilder queryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
					WhereCondition.PropertyCondition vintageCondition = AppHelpers.getVintageById(vintage, ReviewDao.Properties.VintageId);
					queryBuilder.where(vintageCondition, new WhereCondition[0]);
					// The review query passes Created_at with " DESC" and 1, and the returned
					// review's rating is used, or 0 when none comes back.
					Review review = (Review) LogHelpers.queryWithArgs(queryBuilder, " DESC", new Property[]{ReviewDao.Properties.Created_at}, 1);
					float rating = review != null ? review.getRating() : 0.0f;
					String regionName = vintage.getLocal_wine().getLocal_region() != null ? vintage.getLocal_wine().getLocal_region().getName() : "";
					String country = VintageUtils.getCountryName(vintage);
					String wineStyleName = vintage.getLocal_wine().getWineStyle() != null ? vintage.getLocal_wine().getWineStyle().getName() : "";
					long retailerId = 0;
					String retailerName = "";
					try {
						// A null merchantId skips the lookup.
						if (merchantId != null) {
							Merchant merchant = DatabaseHelper.getMerchantDao2().load(merchantId);
							retailerId = merchant.getId();
							retailerName = merchant.getName();
						}
					} catch (Exception unused) {
						// retailer values stay at their defaults when the merchant cannot be read
					}
					double retailerPrice = 0.0d;
					String retailerCurrency = "";
					try {
						// A null selectedPrice leaves both defaults; a missing currency keeps the
						// amount read just before and leaves the currency empty.
						retailerPrice = selectedPrice.amount;
						retailerCurrency = selectedPrice.currency.getCurrencyCode();
					} catch (Exception e) {
						Log.e("QuantityPickerBottomSheetDialogFragment", "Exception", e);
					}
					// Arguments alternate between property name and value; merchantId may be null
					// here.
					Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_BUY, "wine_name", name, "winery_name", wineryName, "vintage_name", vintageName, "avg_rate", ratingsAverage, "avg_price", medianPrice, "currency", currencyCode, "total_rating", ratingsCount, "type", wineType, "user_rate", Float.valueOf(rating), "region", regionName, "country", country, "winestyle", wineStyleName, "retailer_id", Long.valueOf(retailerId), "retailer_name", retailerName, "retailer_price", Double.valueOf(retailerPrice), "retailer_price_currency", retailerCurrency, "Source", source, "Merchant id", merchantId);
					org.greenrobot.eventbus.EventBus.getDefault().post(new TrackingEvent("Event occurrences Wine - Button -  Buy"));
				}
				// Plus is enabled after every subtotal, whether or not the volume or vintage was
				// found.
				bottomSheet.binding.plus.setEnabled(true);
				return;
			default:
				PagingState pagingState = (PagingState) obj;
				QuantityPickerBottomSheet sheet = this.fragment;
				sheet.getClass();
				// Only FAILED acts: the progress bar fades out and bottleCount returns to
				// previousBottleCount when one was recorded; other states do nothing.
				if (PagingState.FAILED.equals(pagingState)) {
					sheet.binding.progressBar.animate().alpha(0.0f);
					Integer previousBottleCount = sheet.previousBottleCount;
					if (previousBottleCount != null) {
						sheet.bottleCount = previousBottleCount;
						return;
					}
					return;
				}
				return;
		}
	}
}
