/*
 * Binds the top row of a wine page: the wine's name, winery and origin, rating and action buttons,
 * a buy area that changes with the price data, and an optional coupon banner. onCreateViewHolder
 * builds the holder and its click listeners once, and onBindViewHolder refreshes everything from
 * the adapter's current fields. applyAvailability picks selectedPrice from a price response, and
 * bind then chooses one of four buy layouts from the price fields: a full merchant offer, a single
 * web offer, an empty area, or a loading placeholder. Apart from selectedPrice, priceAvailability,
 * preferredPriceId and bestPrice, the price fields are public and are not assigned here, so the
 * buy area shows whatever they hold when the row is bound. The Host interface supplies the
 * activity, the loading state, seller counts and ownership of the countdown timer.
 */
package app.minelor;

import app.ui.AppHelpers2;
import app.ui.ConversionUtils;
import app.ui.MultiActionClickListener2;
import app.ui.ViewClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.binding3.RatingBinding;
import app.clicks.SwitchClickListener;
import app.dispatch5.FontLoader;
import app.locale.LocaleProvider;
import app.market.api.AppComponent;
import app.util.ViewFinder;
import app.adapters.MarketPagerAdapter;

import com.soltator.activities.TalleLiaActivity;
import com.soltator.activities.ExploreResultsActivity;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.MerchantCheckoutPricesAndAvailability;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.models.VoucherCode;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.CouponBannerShowCaseView;
import com.soltator.views.FancyPriceView;
import com.soltator.views.SpannableTextView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.ui2.ColorUtils;
import app.ui2.CountryQueries;
import app.ui2.CartManager;
import model.MerchantUtils;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.PriceBadgeHelper;
import app.ui2.SearchSource;
import app.ui2.ExperimentSettings;
import app.ui2.UserVintageUtils;
import app.ui2.VintageRatingBinder;
import model.VintageUtils;
import app.ui2.VoucherCodeStore;

import app.reviews.ActivityHost;
import app.scan.ui.ShareWineTask;
import app.scan.ui.WineActionsDialog;

import app.campaign.MixedCaseViews;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Every holder it creates is a ViewHolder, and onBindViewHolder casts to that type without
 * checking.
 */
public final class VintageDetailsAdapter extends ConditionalAdapter {
  /**
   * Used as both the merchant index and the price index in applyAvailability's fallback, which
   * takes the first price of the first merchant.
   */
  public static final int DEFAULT_INDEX = 0;

  /**
   * When true, bind hides topDetails and skips the name, winery, origin and edit-button setup.
   */
  public final boolean readOnly;
  /**
   * The tracker is only created when this is true, and every use checks both this flag and the
   * tracker for null.
   */
  public final boolean trackingEnabled;
  public final FragmentActivity activity;
  public final Host host;
  public final Callback callback;
  /**
   * Passed unchanged to tracker.bindButtons when the holder is created.
   */
  public final Long requestedVintageId;
  public VintageRatingBinder tracker;
  /**
   * Set in onCreateViewHolder and read in onBindViewHolder, so a holder must be created before a
   * bind. Each new holder overwrites it.
   */
  public RatingBinding ratingHelper;

  /**
   * A null vintage hides the share button. It also sends the actions button to the host's own
   * handler when the host is a HomeFeedInjector.FragmentHost.
   */
  @Nullable public Vintage vintage;
  @Nullable public UserVintage userVintage;
  /**
   * Chosen by applyAvailability. When non-null, it becomes bestPrice even if it is not the
   * cheapest, and its deal drives the special-offer block.
   */
  @Nullable public CheckoutPriceBackend selectedPrice;
  /**
   * Rewritten on each bind of the full merchant layout: selectedPrice if set, otherwise the
   * cheapest price in merchantPrices.
   */
  public CheckoutPriceBackend bestPrice;
  @Nullable public MerchantCheckoutPricesAndAvailability priceAvailability;
  /**
   * When it equals selectedPrice.id, the alternate-year label is taken from the locally stored
   * vintage of that price instead of from the availability response.
   */
  @Nullable public Long preferredPriceId;
  /**
   * When non-null, the show-all section of the merchant layout appears only if host.isShowingAll()
   * is true, and the web layout never shows its show-all button.
   */
  @Nullable public final Long merchantFilterId;
  /**
   * Its size is added to otherMerchantsWithPrices' size, with null counting as zero. The merchant
   * layout's show-all button needs a total above one.
   */
  @Nullable public ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = new ArrayList<>();
  @Nullable public ArrayList<MerchantWithCheckoutPrices> otherMerchantsWithPrices = new ArrayList<>();
  /**
   * Highest-priority buy source. A non-null pair whose list is non-empty selects the full merchant
   * layout.
   */
  @Nullable public Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPrices = null;
  /**
   * Used only when merchantPrices does not qualify. A non-null pair with both parts set selects
   * the web layout.
   */
  @Nullable public Pair<MerchantBackend, CheckoutPriceBackend> singleMerchantPrice = null;
  /**
   * When non-null, bind fills a coupon banner, either below the buy area or at the top of the row.
   */
  @Nullable public VoucherCode voucherCode;
  /**
   * When non-null, bind shows the mixed-case row, priced at totalPrice in the currency of the
   * first item's price.
   */
  @Nullable public MixedCase mixedCase;
  /**
   * Built from the SharedPreferences passed to the constructor. It initialises both the top banner
   * and the one placed below the buy area.
   */
  public final VoucherCodeStore couponPreferences;
  /**
   * When true and neither price pair is usable, the buy area is emptied instead of showing the
   * loading layout.
   */
  public boolean priceLoadFailed;
  /**
   * Lets the low-inventory analytics event fire at most once per adapter, although bind runs many
   * times.
   */
  public boolean lowInventoryShown;

  public final ExperimentSettings dependencies;

  /**
   * Stores its arguments, looks up settings from the AppComponent registered on the application
   * context, and wraps prefs in a voucher store. No views are touched until onCreateViewHolder.
   */
  public VintageDetailsAdapter(final DataBindAdapter binderContext,
                               final AppCompatActivity activity,
                               @Nullable final UserVintage userVintage,
                               final Vintage vintage,
                               final Callback callback,
                               final Host host,
                               @Nullable final Long merchantFilterId,
                               final Long requestedVintageId,
                               final boolean readOnly,
                               final SharedPreferences prefs,
                               final boolean trackingEnabled) {
    super(binderContext);
    this.activity = activity;
    this.userVintage = userVintage;
    this.vintage = vintage;
    this.callback = callback;
    this.host = host;
    this.merchantFilterId = merchantFilterId;
    this.requestedVintageId = requestedVintageId;
    this.readOnly = readOnly;
    dependencies = ViewFinder.getComponent(activity.getApplicationContext(), AppComponent.class).getSettings();
    this.trackingEnabled = trackingEnabled;
    // The rating binder exists only when tracking is on, and later uses check for null as well.
    if (trackingEnabled) {
      tracker = new VintageRatingBinder();
    }
    couponPreferences = new VoucherCodeStore(prefs);
  }

  /**
   * Returns the count of valid items in the first cart for merchantId whose item list is non-null.
   * Carts with a null list are skipped, not counted as zero. For example, carts [merchant 7 with
   * null items, merchant 7 with three items of which two are valid] give 2. With no matching cart,
   * the result is 0.
   */
  public static int countValidCartItems(final long merchantId) {
    // the first cart of this merchant that has an item list is counted
    for (CartBackend cart : CartManager.getCarts2()) {
      if (cart.merchant_id == merchantId && cart.items != null) {
        int count = 0;
        for (CartItemBackend item : cart.items) {
          if (item.valid) {
            count++;
          }
        }
        return count;
      }
    }
    return 0;
  }

  /**
   * Inflates the top layout and wires its buttons once. The lambdas below read this.vintage and
   * this.userVintage when clicked, not when created, so later changes to those fields reach them
   * without rebinding.
   */
  @Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
    final ViewHolder holder = new ViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.vintage_details_top, parent, false));

    // The listener gets the adapter and holder, but bind hides the wish button every time.
    holder.wishButton.setOnClickListener(new WishlistClickListener(this, holder));

    // The wine's actions sheet, for the user's vintage when there is one; a label screen's rows
    // without a wine open the screen's own label sheet.
    holder.actionsButton.setOnClickListener(v -> {
      if (vintage == null && host instanceof minelor.HomeFeedInjector.FragmentHost) {
        ((minelor.HomeFeedInjector.FragmentHost) host).onActionsClicked();
        return;
      }
      // Missing ids are passed as null. The sheet opens in the host activity's fragment manager
      // under the tag "bottomSheet".
      WineActionsDialog.newInstance(userVintage != null ? userVintage.getLocal_id() : null, vintage != null ? vintage.getId() : null, null, false).show(host.getActivity2().getSupportFragmentManager(), "bottomSheet");
    });
    // Shares the wine's text (with the user's review when there is one) through the chooser.
    holder.shareButton.setOnClickListener(v -> new ShareWineTask(host.getActivity2(), userVintage, vintage).execute());
    // Bind hides this view every time, so this listener only matters if something else shows it.
    holder.whereDidYouGetIt.setOnClickListener(new WinePageClickListener(this, 0));


    // Bound to this holder's rating container. Bind later uses whichever RatingBinding was created
    // last.
    ratingHelper = RatingBinding.bind(holder.ratingContainer);
    // bindButtons receives the user vintage and vintage held at creation time, not at bind time.
    if (trackingEnabled && tracker != null) {
      tracker.bindButtons(ratingHelper, userVintage, vintage, requestedVintageId, host);
    }
    //coupon banner show case for wine page
    final Long vintage_id;
    // With no vintage, the banner is initialised with a null id.
    if (vintage != null)
      vintage_id = vintage.getId();
    else
      vintage_id = null;
    // Only initialises the top banner. Bind supplies its content, and only when voucherCode is
    // set.
    holder.couponBanner.initCouponBanner(couponPreferences, vintage_id, Analytics.AnalyticsEvent.WINE_COUPON_ACTION);
    return holder;
  }

  /**
   * Reuses the container's first child when its tag equals layoutId, so repeated binds with the
   * same layout keep the same views. Otherwise it clears the container and inflates the layout
   * anew. It relies on the first child carrying the Integer tag that this method sets, and callers
   * must reset every optional view because reused views keep the previous bind's state.
   */
  public final View inflateInto(int layoutId, ViewHolder holder) {
    final View view;
    if (holder.buyItemContainer.getChildCount() > 0 &&
        ((Integer) holder.buyItemContainer.getChildAt(0).getTag()) == layoutId) {
      view = holder.buyItemContainer.getChildAt(0);
    } else {
      holder.buyItemContainer.removeAllViews();
      final LayoutInflater inflater = LayoutInflater.from(host.getActivity2());
      // With no parent, the XML root's layout attributes are not applied, and addView gives the
      // view the container's default layout params.
      view = inflater.inflate(layoutId, null);
      // The layout id becomes the tag that the reuse check compares on the next call.
      view.setTag(layoutId);
      holder.buyItemContainer.addView(view);
    }
    return view;
  }

  /**
   * Makes sure the merchant is stored locally, saving it only when the DAO finds no row for its
   * id. It then opens the explore results screen with that merchant_id.
   */
  public final void openMerchant(MerchantBackend merchant) {
    final Merchant localMerchant = DatabaseHelper.getMerchantDao2().load(merchant.getId());
    if (localMerchant == null)
        MerchantUtils.saveMerchant(merchant);
    final Intent intent = new Intent(host.getActivity2(), ExploreResultsActivity.class);
    intent.putExtra("merchant_id", merchant.getId());
    host.getActivity2().startActivity(intent);
  }

  /**
   * Stores the response and preferredPriceId, then picks selectedPrice. If the response has no
   * merchants, selectedPrice keeps its previous value. Example: with no searchId, storePriceId
   * null and defaultPriceId 42, a status-3 merchant holding prices 40 and 42 gives selectedPrice
   * 42 and returns without telling the host. If no id matches, the first price of the first
   * merchant is taken and passed to host.selectPrice.
   */
  public final void applyAvailability(final MerchantCheckoutPricesAndAvailability priceAvailability, @Nullable final Long storePriceId, @Nullable final Long defaultPriceId, @Nullable final String searchId, @Nullable final Long preferredPriceId) {
    this.priceAvailability = priceAvailability;
    this.preferredPriceId = preferredPriceId;

    if (priceAvailability.merchants_with_prices != null && !priceAvailability.merchants_with_prices.isEmpty()) {
      // When a searchId is given, the preferred-id search is skipped and the fallback below always
      // runs.
      if (searchId == null) {
        // storePriceId takes precedence over defaultPriceId.
        final Long preferredId = storePriceId != null ? storePriceId : defaultPriceId;
        if (preferredId != null) {
          for (MerchantWithCheckoutPrices merchantWithPrices : priceAvailability.merchants_with_prices) {
            // Only merchants with status 3 and a non-null price list are searched for the
            // preferred id.
            if (merchantWithPrices.merchant != null && merchantWithPrices.merchant.getStatus() == 3 &&
                merchantWithPrices.prices != null) {
              for (CheckoutPriceBackend p : merchantWithPrices.prices) {
                if (p.id == preferredId) {
                  selectedPrice = p;
                  // This path returns early, so host.selectPrice is not called for a preferred
                  // match.
                  return;
                }
              }
            }
          }
        }
      }

      // The fallback ignores merchant status. If the first merchant's prices are null or empty,
      // selectedPrice is left as it was and the host is not notified.
      final java.util.List<CheckoutPriceBackend> firstPrices = priceAvailability.merchants_with_prices.get(DEFAULT_INDEX).prices;
      if (firstPrices != null && !firstPrices.isEmpty()) {
        selectedPrice = firstPrices.get(DEFAULT_INDEX);
        host.selectPrice(selectedPrice);
      }
    }
  }

  /**
   * Tracks the all-merchants event and opens TalleLiaActivity. VINTAGE_ID prefers the
   * availability's vintage, which may be a different year from the one requested, while
   * requested_vintage_id is always the search result's id. The bottle shot comes from
   * host.getVintage(), not from the argument.
   */
  public final void openTalleLia(Vintage vintageSearchResult, PriceAvailabilityBackend availability) {
    Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_BUTTON_ALL_MERCHANTS);

    final Intent intent = new Intent(host.getActivity2(), TalleLiaActivity.class);
    // With no availability or availability vintage, VINTAGE_ID falls back to the search result's
    // own id.
    if (availability != null && availability.vintage != null) {
      intent.putExtra("VINTAGE_ID", availability.vintage.id);
    } else {
      intent.putExtra("VINTAGE_ID", vintageSearchResult.getId());
    }
    intent.putExtra("wine_id", vintageSearchResult.getWine_id());
    intent.putExtra("requested_vintage_id", vintageSearchResult.getId());
    final Uri uri = VintageUtils.getBottleShotUri(host.getVintage());
    if (uri != null) {
      intent.putExtra("bottle_shot_image", uri.toString());
    }
    // FROM_SCREEN is only added when the host reports a search source.
    if (host.getSearchSource() != null) {
      intent.putExtra("FROM_SCREEN", host.getSearchSource());
    }
    host.getActivity2().startActivity(intent);
  }

  /**
   * Refreshes the header unless readOnly is set, then the rating, share and wish buttons. It then
   * rebuilds the buy area from a snapshot of the price fields and finally places the coupon
   * banner.
   */
  @Override public final void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
    ViewHolder holder = (ViewHolder) h;

    if (!readOnly) {
      String country;
      String region;
      // Origin comes from the user's vintage when there is one, otherwise from the vintage.
      if (userVintage != null) {
        country = UserVintageUtils.getCountry2(userVintage);
        region = UserVintageUtils.getRegionName(userVintage);
      } else {
        country = VintageUtils.getCountryCode(vintage);
        region = VintageUtils.getRegionName(vintage);
      }
      // The winery name is chosen in this order: the user's correction, the wine's light winery
      // when the wine has no winery id, then the winery loaded by id. If none of these gives a
      // name, it stays an empty string.
      String wineryName = "";
      String wineName = null;
      String wineYear = null;
      Wine wine = vintage.getLocal_wine();
      if (userVintage != null &&
          userVintage.getLocal_corrections() != null &&
          !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
        wineryName = userVintage.getLocal_corrections().getWinery_name();
      } else if (wine != null && wine.getWinery_id() == null && wine.getLightWinery() != null &&
          !TextUtils.isEmpty(wine.getLightWinery().getName())) {
        wineryName = wine.getLightWinery().getName();
      } else if (wine != null) {
        // The DAO is only queried when the wine has a winery id.
        Winery winery = wine.getWinery_id() != null ? DatabaseHelper.getWineryDao2().load(wine.getWinery_id()) : null;

        if (winery != null && !TextUtils.isEmpty(winery.getName())) {
          wineryName = winery.getName();
        }
      }
      holder.wineryName.setText(wineryName);

      // A non-empty year correction from the user wins over the vintage's own year.
      if (userVintage != null &&
          userVintage.getLocal_corrections() != null &&
          !TextUtils.isEmpty(userVintage.getLocal_corrections().getVintage_year())) {
        wineYear = userVintage.getLocal_corrections().getVintage_year();
      } else {
        wineYear = vintage.getYear();
      }

      if (userVintage != null &&
          userVintage.getLocal_corrections() != null &&
          !TextUtils.isEmpty(userVintage.getLocal_corrections().getWine_name())) {
        wineName = userVintage.getLocal_corrections().getWine_name();
      } else if (vintage.getLocal_wine() != null) {
        wineName = vintage.getLocal_wine().getName();
      }
      // An empty year shows the name alone. Otherwise name and year are joined by a space, with a
      // null name treated as empty. For example, "Reserva" and "2015" give "Reserva 2015", and a
      // null name with "2015" gives " 2015".
      if (TextUtils.isEmpty(wineYear)) {
        holder.wineName.setText(wineName);
      } else {
        holder.wineName.setText((wineName == null ? "" : wineName) +
            " " +
            (wineYear == null ? "" : wineYear));
      }

      // The type comes from the user's correction, then the wine's type, falling back to
      // WineType.UNKNOWN so setOriginText always receives a value.
      WineType type = null;
      if (userVintage != null &&
          userVintage.getLocal_corrections() != null &&
          userVintage.getLocal_corrections().getWine_type_id() != null) {
        type = userVintage.getLocal_corrections().getWine_type_id();
      } else if (vintage.getLocal_wine() != null) {
        type = vintage.getLocal_wine().getType_id();
      }

      if (type == null) {
        type = WineType.UNKNOWN;
      }

      MixedCaseViews.setOriginText(holder.typeRegionCountry, country, region, type);

      // The edit listener is only attached when there is a user vintage. A holder reused from an
      // earlier bind keeps any listener it already had.
      if (userVintage != null) {
        holder.editButton.setOnClickListener(new SwitchClickListener(14, this, userVintage));
      }

      // Inside this branch, userVintage being non-null means the listener was just attached, so
      // visibility here depends on network connectivity.
      if (app.ui.AppUtils.isNetworkConnected() && userVintage != null) {
        if (holder.editButton.hasOnClickListeners()) {
          holder.editButton.setVisibility(View.VISIBLE);
        } else {
          holder.editButton.setVisibility(View.GONE);
        }
      } else {
        holder.editButton.setVisibility(View.GONE);
      }

      // The header block is only visible when the row is not readOnly.
      holder.topDetails.setVisibility(View.VISIBLE);
    } else {
      holder.topDetails.setVisibility(View.GONE);
    }
    // The rating button shows the user's rating; the page's own rate-it area follows it.
    if (trackingEnabled && tracker != null) {
      // The third argument is a CallbackDispatcher only when the host activity is a
      // VintageDetailsActivity, otherwise null.
      tracker.bindRating(ratingHelper, userVintage, vintage, host.getActivity2() instanceof com.soltator.activities.VintageDetailsActivity ? new app.dispatch6.CallbackDispatcher(host.getActivity2(), 0) : null);
    }
    if (vintage == null) {
      holder.shareButton.setVisibility(View.GONE);
    } else {
      holder.shareButton.setVisibility(View.VISIBLE);
    }

    // Hidden on every bind, although a listener is attached at creation.
    holder.wishButton.setVisibility(View.GONE);

    // Called on every bind, before the price fields are copied into the locals below.
    host.refreshPrices();

    //UI code for available Prices
    final UserVintage userVintage = this.userVintage;
    final Vintage vintage = this.vintage;
    final Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>> merchantPrices = this.merchantPrices;
    final Pair<MerchantBackend, CheckoutPriceBackend> singleMerchantPrice = this.singleMerchantPrice;
    final ArrayList<MerchantWithCheckoutPrices> merchantsWithPrices = this.merchantsWithPrices;
    final ArrayList<MerchantWithCheckoutPrices> otherMerchantsWithPrices = this.otherMerchantsWithPrices;
    final CheckoutPriceBackend selectedPrice = this.selectedPrice;
    final MerchantCheckoutPricesAndAvailability priceAvailability = this.priceAvailability;
    final PriceAvailabilityBackend availability = priceAvailability != null ? priceAvailability.availability : null;
    // Adds the sizes of both merchant lists, with null counting as zero. For example, 2 and 1 give
    // 3.
    int numberOfMerchants = 0;
    if (merchantsWithPrices != null) {
      numberOfMerchants += merchantsWithPrices.size();
    }
    if (otherMerchantsWithPrices != null)
      numberOfMerchants += otherMerchantsWithPrices.size();

    LinearLayout buyItemContainer = holder.buyItemContainer;
    final Long merchantFilterId = this.merchantFilterId;

    // Buy-area priority: merchantPrices with a non-empty list selects the full offer layout.
    // Otherwise singleMerchantPrice selects the web layout. Otherwise, being offline, a failed
    // load or not loading empties the area. Only a load still in progress shows the loading
    // layout.
    if (merchantPrices != null && merchantPrices.first != null && merchantPrices.second != null && !merchantPrices.second.isEmpty()) {
      final MerchantBackend merchant = merchantPrices.first;
      final ArrayList<CheckoutPriceBackend> prices = merchantPrices.second;
      // This layout may be reused from the previous bind, so each optional part below is set to
      // GONE before being decided, or it would keep its old state.
      View buyItem = inflateInto(R.layout.buy_item_view_wine_page_vc_container_redesign, holder);
      final TextView priceForYear = (TextView) buyItem.findViewById(R.id.price_for_the_year);
      final View priceForYearDivider = buyItem.findViewById(R.id.price_for_the_year_divider);
      final View divider = buyItem.findViewById(R.id.divider);
      final View dividerLowInventory = buyItem.findViewById(R.id.divider_price_agent_low_inventory_count);
      dividerLowInventory.setVisibility(View.GONE);
      final View dividerPriceAgent = buyItem.findViewById(R.id.divider_price_agent_buy_button);
      final View priceAgentContainer = buyItem.findViewById(R.id.price_agent_container);
      final View priceInfoContainer = buyItem.findViewById(R.id.price_info_container);
      final View specialOfferContainer = buyItem.findViewById(R.id.special_offer_container);
      final View offerExpiryContainer = buyItem.findViewById(R.id.offer_expiry_container);
      final View alternateVintagePriceMessageContainer = buyItem.findViewById(R.id.alternate_vintage_price_message_container);
      final TextView priceAgentText = (TextView) buyItem.findViewById(R.id.price_drop);
      final TextView specialSoltatorOffer = (TextView) buyItem.findViewById(R.id.special_soltator_offer);
      final TextView lowInventoryCount = (TextView) buyItem.findViewById(R.id.low_inventory_count);
      lowInventoryCount.setVisibility(View.GONE);
      final TextView offerExpiryTextView1 = (TextView) buyItem.findViewById(R.id.time_unit_value_1);
      final TextView offerExpiryTextView2 = (TextView) buyItem.findViewById(R.id.time_unit_value_2);
      final TextView offerExpiryTextView3 = (TextView) buyItem.findViewById(R.id.time_unit_value_3);
      final TextView offerExpiryTextView4 = (TextView) buyItem.findViewById(R.id.time_unit_name_1);
      final TextView offerExpiryTextView5 = (TextView) buyItem.findViewById(R.id.time_unit_name_2);
      final TextView offerExpiryTextView6 = (TextView) buyItem.findViewById(R.id.time_unit_name_3);
      FancyPriceView vcBuyButton = (FancyPriceView)buyItem.findViewById(R.id.vc_buy_button);
      TextView vcAlternateVintage = (TextView)buyItem.findViewById(R.id.vc_alternate_vintage);
      TextView vcPriceMessage = (TextView)buyItem.findViewById(R.id.vc_price_message);
      View vcSoldByContainer = buyItem.findViewById(R.id.vc_sold_by_container);
      View wineFromMerchantExistInShoppingCart = buyItem.findViewById(R.id.wines_from_merchant_exist_in_shopping_cart_container);
      View temperatureControlledContainer = buyItem.findViewById(R.id.temperature_control_container);
      // The row is only visible when the host reports temperature-controlled shipping.
      temperatureControlledContainer.setOnClickListener(new ClickDispatcher(this, 0));
      boolean temperatureControlled = host.isTemperatureControlled();
      temperatureControlledContainer.setVisibility(temperatureControlled ? View.VISIBLE : View.GONE);
      TextView vcSoldBy = (TextView)buyItem.findViewById(R.id.vc_sold_by);
      TextView cartWineCount = (TextView) buyItem.findViewById(R.id.cart_wine_count);
      View showAllButtonContainer = buyItem.findViewById(R.id.show_all_buying_options_container);
      TextView showAllButtonExtra = (TextView) buyItem.findViewById(R.id.show_all_buying_options_extra_info);
      TextView vcShipingEstimate = (TextView) buyItem.findViewById(R.id.vc_shipping_estimate);
      View mixedCaseContainer = buyItem.findViewById(R.id.mixed_case_type_2_and_3_container);
      FancyPriceView mixedCasePriceView = (FancyPriceView)buyItem.findViewById(R.id.mixed_case_type_2_and_3_text_view);

      View divider2 = buyItem.findViewById(R.id.show_all_buying_options_top_divider);

      // A deal's shipping details later take the place of the merchant's shipping estimate.
      String marketplaceOfferText = null; // Marketplace use of shipping estimate
      priceAgentContainer.setVisibility(View.GONE);
      priceInfoContainer.setBackgroundResource(R.color.glass_light);
      specialOfferContainer.setVisibility(View.GONE);
      offerExpiryContainer.setVisibility(View.GONE);
      // A selected price with a deal shows the special-offer block. Otherwise the price-drop
      // banner may show, based on the largest discount among the merchant's prices.
      if (selectedPrice != null && selectedPrice.deal != null) {
        marketplaceOfferText = selectedPrice.deal.shipping_details;
        specialOfferContainer.setVisibility(View.VISIBLE);
        final String availabilityText;
        // Under 50 bottles in stock shows the bottles left, using the singular string for exactly
        // 1. Otherwise, more than 200 sold shows the sold count. Otherwise nothing is shown. For
        // example, 30 in stock gives the bottles-left text, and 80 in stock with 250 sold gives
        // the sold text.
        if (selectedPrice.inventory_bottles_count < 50) {
          if (selectedPrice.inventory_bottles_count == 1) {
            availabilityText = host.getActivity2().getString(R.string.x_bottle_left, selectedPrice.inventory_bottles_count);
          } else {
            availabilityText = host.getActivity2().getString(R.string.x_bottles_left, selectedPrice.inventory_bottles_count);
          }
        } else if (selectedPrice.bottles_sold_count > 200) {
          availabilityText = host.getActivity2().getString(R.string.x_bottles_sold, selectedPrice.bottles_sold_count);
        } else {
          availabilityText = "";
        }

        final String discountText;
        // The old price is shown only when it is set, positive and higher than the amount. For
        // example, 30 against an amount of 24 shows 30 formatted in the price's currency.
        if (selectedPrice.discount_from_price != null && selectedPrice.discount_from_price > 0f && selectedPrice.discount_from_price > selectedPrice.amount) {
          discountText = ConversionUtils.formatPrice(selectedPrice.discount_from_price, selectedPrice.currency);
        } else {
          discountText = "";
        }

        final String soltatorOffer = activity.getString(R.string.soltator_offer);
        final String combinedString;
        // When both parts exist, they are joined with " · ". Otherwise whichever exists is used
        // alone.
        if (!TextUtils.isEmpty(availabilityText) && !TextUtils.isEmpty(discountText)) {
          combinedString = androidx.appcompat.widget.SeparatedText.join(availabilityText, " · ", discountText);
        } else if (!TextUtils.isEmpty(availabilityText)) {
          combinedString = availabilityText;
        } else if (!TextUtils.isEmpty(discountText)) {
          combinedString = discountText;
        } else {
          combinedString = "";
        }

        // The offer label is joined to the combined text with a space.
        final String combinedStringWithSoltator = androidx.appcompat.widget.SeparatedText.join(soltatorOffer, " ", combinedString);

        final SpannableString spannable = new SpannableString(combinedStringWithSoltator);
        try {
          final android.graphics.Typeface semibold = FontLoader.load(activity, R.font.graphik_medium);
          // Uses the medium font from the label up to the start of the combined text. If loading a
          // font throws, that span is left out and the text keeps its default typeface.
          spannable.setSpan(new SpannableTextView.CustomTypefaceSpan(semibold), combinedStringWithSoltator.indexOf(soltatorOffer), combinedStringWithSoltator.indexOf(combinedString), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {

        }
        final android.graphics.Typeface regular;
        try {
          regular = FontLoader.load(activity, R.font.graphik_regular);
          // The regular font covers everything from the combined text to the end of the string.
          spannable.setSpan(new SpannableTextView.CustomTypefaceSpan(regular), combinedStringWithSoltator.indexOf(combinedString), combinedStringWithSoltator.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception ex) {

        }

        try {
          if (!TextUtils.isEmpty(discountText)) {
            // The strike-through covers the first occurrence of the old-price text.
            spannable.setSpan(new StrikethroughSpan(), combinedStringWithSoltator.indexOf(discountText), combinedStringWithSoltator.indexOf(discountText) + discountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
        } catch (Exception ex) {

        }
        specialSoltatorOffer.setText(spannable);
        // The countdown shows only when the deal has an end date that is still in the future. diff
        // is the milliseconds left, so an end 90 minutes away gives 5,400,000.
        if (selectedPrice.deal.promo_page_information != null && selectedPrice.deal.promo_page_information.offer_end_date != null) {
          Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
          Date currentTime = new Date(calendar.getTimeInMillis());
          long diff = selectedPrice.deal.promo_page_information.offer_end_date.getTime() - currentTime.getTime();
          if (diff > 0) {
            host.hideLoading();
            offerExpiryContainer.setVisibility(View.VISIBLE);
            // The host stores the timer, and it is then started through host.getCountdownTimer(),
            // which must return the timer just passed in.
            host.startCountdown(new CommentCountdownTimer(diff,
                offerExpiryTextView1,
                offerExpiryTextView2,
                offerExpiryTextView3,
                offerExpiryTextView4,
                offerExpiryTextView5,
                offerExpiryTextView6,
                offerExpiryContainer));
            host.getCountdownTimer().start();
          }
        }
      } else {
        // Keeps the price with the highest discount percent from PriceBadgeHelper. Ties keep the
        // earlier price. If the helper gives 25 for one price and 8 for another, the first price
        // is kept.
        double maxDiscount = 0;
        CheckoutPrice maxDiscountPrice = null;
        for (CheckoutPriceBackend p : prices) {
          if (p.discount_from_price != null && p.discount_from_price > 0) {
            final int percent = PriceBadgeHelper.discountPercent(p.discount_from_price, p.amount);
            if (percent > maxDiscount) {
              maxDiscount = percent;
              maxDiscountPrice = p;
            }
          }
        }
        // The banner needs at least 10 percent. A nonzero maximum always comes with a matching
        // price, so maxDiscountPrice is set here.
        if (maxDiscount >= 10) {
          priceAgentContainer.setVisibility(View.VISIBLE);
          final String discountFormatted = ConversionUtils.formatPrice(maxDiscountPrice.discount_from_price, maxDiscountPrice.currency);
          // The text holds the percent and the old formatted price, and the old price is set in
          // the regular font with a strike-through.
          final String text = activity.getString(R.string.x_price_drop_y, (int) maxDiscount, discountFormatted);
          SpannableString span = new SpannableString(text);
          final android.graphics.Typeface regular;
          try {
            regular = FontLoader.load(activity, R.font.graphik_regular);
            span.setSpan(new SpannableTextView.CustomTypefaceSpan(regular), text.indexOf(discountFormatted), text.indexOf(discountFormatted) + discountFormatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StrikethroughSpan(), text.indexOf(discountFormatted), text.indexOf(discountFormatted) + discountFormatted.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          } catch (Exception ex) {

          }

          priceAgentText.setText(span);
        }
      }
      // Without the price-drop banner, the buy-button divider always shows, and the upper divider
      // shows too when the host's cart is filtered. With the banner shown, both stay hidden.
      dividerPriceAgent.setVisibility(View.GONE);
      if (!host.isCartFiltered() && priceAgentContainer.getVisibility() != View.VISIBLE) {
        dividerPriceAgent.setVisibility(View.VISIBLE);
      }
      divider.setVisibility(View.GONE);
      if (host.isCartFiltered() && priceAgentContainer.getVisibility() != View.VISIBLE) {
        divider.setVisibility(View.VISIBLE);
        dividerPriceAgent.setVisibility(View.VISIBLE);
      }

      // Finds the cheapest price. Starting from Double.MAX_VALUE means the first price always
      // qualifies, and ties keep the earlier price.
      CheckoutPriceBackend tPriceNotSelectedValuePriceWithDiscounts = null;
      double amount = Double.MAX_VALUE;
      for (CheckoutPriceBackend p : prices) {
        if (amount > p.amount) {
          amount = p.amount;
          tPriceNotSelectedValuePriceWithDiscounts = p;
        }
      }
      // selectedPrice wins over the cheapest even if it costs more.
      bestPrice = selectedPrice != null ? selectedPrice : tPriceNotSelectedValuePriceWithDiscounts;

      vcBuyButton.setPrice(bestPrice.amount, bestPrice.currency);
      vintage.getYear();
      // The special-offer block suppresses the low-inventory row. Otherwise 1 to 49 bottles shows
      // it, with the quantity string chosen by the count. For example, 12 gives the plural form
      // with 12.
      if (specialOfferContainer.getVisibility() == View.VISIBLE) {
        dividerPriceAgent.setVisibility(View.GONE);
      } else if (bestPrice.inventory_bottles_count > 0 && bestPrice.inventory_bottles_count < 50) {
        lowInventoryCount.setVisibility(View.VISIBLE);
        lowInventoryCount.setText(host.getActivity2().getResources().getQuantityString(R.plurals.only_x_bottles_left_at_this_price, bestPrice.inventory_bottles_count, bestPrice.inventory_bottles_count));
        dividerPriceAgent.setVisibility(View.VISIBLE);
        boolean isDiscount = false;
        // The tracked Discount_from_price value records whether the price-drop banner is showing
        // alongside the low-inventory row.
        if (priceAgentContainer.getVisibility() == View.VISIBLE) {
          isDiscount = true;
        } else {
          dividerLowInventory.setVisibility(View.VISIBLE);
        }

        if (!lowInventoryShown) {
          lowInventoryShown = true;
          Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_LOW_INVENTORY_SHOW, "Shown", true, "Inventory_bottles_count", bestPrice.inventory_bottles_count, "Discount_from_price", isDiscount);
        }
      }

      String priceMessage = null;
      // True only when the preferred price from applyAvailability is also the selected price.
      boolean alternateVintageMatchesSelectedPrice = preferredPriceId != null && selectedPrice != null && preferredPriceId.equals(selectedPrice.id);
      if (alternateVintageMatchesSelectedPrice) {
        final Vintage localVintage = DatabaseHelper.getVintageDao2().load(selectedPrice.vintage_id);
        // The year label is only set when the price's vintage is stored locally, its year differs
        // from the page's year, and that year is not "0".
        if (localVintage != null &&
            !vintage.getYear().equals(localVintage.getYear()) &&
            !"0".equals(localVintage.getYear())) {
          priceMessage = localVintage.getYear();
        }
      } else if (availability != null &&
          availability.vintage != null &&
          availability.vintage.year != null &&
          !vintage.getYear().equals(availability.vintage.year) &&
          !"0".equals(availability.vintage.year)) {
        priceMessage = availability.vintage.year;
      }

      if (!TextUtils.isEmpty(priceMessage)) {
        priceForYear.setText(TalleLiaActivity.getVintageLabel(activity.getResources(), priceMessage, vintage.getLocal_wine()));
        priceForYear.setVisibility(View.VISIBLE);
        // The divider under the year label shows only when the best price has no message.
        final boolean feedbackMoot = bestPrice == null || bestPrice.message == null || TextUtils.isEmpty(bestPrice.message);
        priceForYearDivider.setVisibility(feedbackMoot ? View.VISIBLE : View.GONE);
      } else {
        priceForYear.setVisibility(View.GONE);
        priceForYearDivider.setVisibility(View.GONE);
      }
      String finalMarketplaceOfferText = marketplaceOfferText;
      // The listener receives this bind's snapshot of availability, vintage, user vintage and
      // merchant.
      vcBuyButton.setOnClickListener(new OfferClickListener(this, availability, vintage, userVintage, merchant));

      vcAlternateVintage.setVisibility(View.GONE);
      // Shown when the availability points to another vintage, unless the label already came from
      // the preferred price.
      if (!alternateVintageMatchesSelectedPrice && availability != null && availability.vintage != null && availability.vintage.id != vintage.getId()) {
        vcAlternateVintage.setText(TalleLiaActivity.getVintageLabel(activity.getResources(), availability.vintage.year, vintage.getLocal_wine()));
        vcAlternateVintage.setVisibility(View.VISIBLE);
      }

      vcPriceMessage.setVisibility(View.GONE);
      vcPriceMessage.setText("");
      if (!TextUtils.isEmpty(bestPrice.message)) {
        vcPriceMessage.setText(bestPrice.message);
        vcPriceMessage.setVisibility(View.VISIBLE);
      }

      // The container shows when either of its two labels is visible. A later step may hide it
      // again.
      alternateVintagePriceMessageContainer.setVisibility(View.GONE);
      if (vcAlternateVintage.getVisibility() == View.VISIBLE || vcPriceMessage.getVisibility() == View.VISIBLE) {
        alternateVintagePriceMessageContainer.setVisibility(View.VISIBLE);
      }

      // For a US merchant with a state, the expanded state name is used. Otherwise the country
      // code's display name in the app locale is used, so "fr" under English gives "France". A
      // merchant with no country gets an empty string.
      String countryName = "";
      if (!TextUtils.isEmpty(merchant.getCountry())) {
        if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
          countryName = AppHelpers2.expandStateCode(activity.getResources(), merchant.getState().toLowerCase());
        } else {
          Locale locale = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), merchant.getCountry());
          countryName = locale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
          if (TextUtils.isEmpty(countryName)) {
            countryName = "";
          }
        }
      }
      // The first cart for this merchant with at least one valid item replaces the sold-by row
      // with a "wines in your cart" row that opens that cart.
      if (!TextUtils.isEmpty(merchant.getName())) {
        final long merchantId = merchant.getId();
        CartBackend cart = null;
        for (CartBackend c : CartManager.getCarts2()) {
          if (c.merchant_id == merchantId && c.hasAtLeastOneValidItem()) {
            cart = c;
            break;
          }
        }
        if (cart != null) {
          vcSoldByContainer.setVisibility(View.GONE);
          wineFromMerchantExistInShoppingCart.setVisibility(View.VISIBLE);
          Resources resources = host.getActivity2().getResources();
          // The quantity string uses the count of valid items both to pick the plural form and as
          // an argument. The merchant name is wrapped in a font colour tag for Html.fromHtml.
          cartWineCount.setText(Html.fromHtml(resources.getQuantityString(R.plurals.wines_in_your_cart_from_merchant,
              countValidCartItems(merchant.getId()),
              countValidCartItems(merchant.getId()),
              "<font color=" + ColorUtils.getHexString(host.getActivity2(), R.color.ruby_bold) + ">" + merchant.getName() + "</font>",
              countryName)));
          wineFromMerchantExistInShoppingCart.setOnClickListener(new OpenCartListener(this, cart));
        } else {
          vcSoldByContainer.setVisibility(View.VISIBLE);
          wineFromMerchantExistInShoppingCart.setVisibility(View.GONE);
          String soldByMerchant = host.getActivity2().getString(R.string.sold_by_merchant_location,
              "<font color=" + ColorUtils.getHexString(host.getActivity2(), R.color.ruby_bold_247) +
                  ">" + merchant.getName() + "</font>", !MerchantUtils.hasLocation(merchant) ? "" : countryName);
          vcSoldBy.setText(Html.fromHtml(soldByMerchant));
          vcSoldByContainer.setOnClickListener(new SwitchClickListener(13, this, merchant));
        }
      } else {
        // With no merchant name, the sold-by row is empty but still opens the merchant when
        // clicked.
        vcSoldByContainer.setVisibility(View.VISIBLE);
        wineFromMerchantExistInShoppingCart.setVisibility(View.GONE);
        vcSoldBy.setText("");
        vcSoldByContainer.setOnClickListener(new SwitchClickListener(13, this, merchant));
      }

      // Shipping text prefers the deal's shipping details, then the merchant's estimate, and is
      // hidden when both are empty.
      vcShipingEstimate.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(finalMarketplaceOfferText)) {
        vcShipingEstimate.setText(finalMarketplaceOfferText);
        vcShipingEstimate.setVisibility(View.VISIBLE);
      } else if (!TextUtils.isEmpty(merchant.getShipping_estimate())) {
        vcShipingEstimate.setText(merchant.getShipping_estimate());
        vcShipingEstimate.setVisibility(View.VISIBLE);
      }

      showAllButtonContainer.setVisibility(View.GONE);
      // The button needs more than one merchant in total. The extra line lists the host's vintage
      // count and, after " · ", the host's seller count minus one. For example, counts of 4 and 3
      // give 4 vintages · 2 other sellers.
      if (merchantFilterId == null || host.isShowingAll()) {
        if (numberOfMerchants > 1) {
          showAllButtonContainer.setVisibility(View.VISIBLE);
          host.showAllTalleLia();
          showAllButtonContainer.setOnClickListener(new ViewClickListener(1, this, vintage, availability));
        }
        showAllButtonExtra.setText("");
        boolean hasPrefixLabel = false;
        if (host.getVintageCount() > 0) {
          hasPrefixLabel = true;
          showAllButtonExtra.append(host.getActivity2().getResources().getQuantityString(R.plurals.x_vintage_plural, host.getVintageCount(),
              host.getVintageCount()));
        }
        int otherSellersCount = 0;
        // Assigns the reduced count and tests it in one step, so a seller count of 0 or 1 adds
        // nothing.
        if ((otherSellersCount = host.getOtherSellerCount() - 1) > 0) {
          if (hasPrefixLabel) {
            showAllButtonExtra.append(" · ");
          }
          showAllButtonExtra.append(host.getActivity2().getResources().getQuantityString(R.plurals.x_other_seller_plural, otherSellersCount, otherSellersCount));
        }
        // Hidden when nothing was appended.
        showAllButtonExtra.setVisibility(showAllButtonExtra.getText().length() == 0 ? View.GONE : View.VISIBLE);
      }

      if (divider2 != null) {
        // findViewById may return null here. When present, the divider mirrors the show-all
        // button's visibility.
        divider2.setVisibility(showAllButtonContainer.getVisibility());
      }

      // Final tidy-up when the year label is showing. With only the alternate-year label also
      // visible, the container is hidden. With both the label and a price message visible, only
      // the alternate-year label is hidden.
      if (vcAlternateVintage.getVisibility() == View.VISIBLE && View.GONE == vcPriceMessage.getVisibility() &&
          priceForYear.getVisibility() == View.VISIBLE) {
        alternateVintagePriceMessageContainer.setVisibility(View.GONE);
      } else if (vcAlternateVintage.getVisibility() == View.VISIBLE && vcPriceMessage.getVisibility() == View.VISIBLE &&
          priceForYear.getVisibility() == View.VISIBLE) {
        vcAlternateVintage.setVisibility(View.GONE);
      }

      mixedCaseContainer.setVisibility(mixedCase != null ? View.VISIBLE : View.GONE);
      if (mixedCase != null) {
        WinePageClickListener winePageClickListener = new WinePageClickListener(this, 1);
        mixedCaseContainer.setOnClickListener(winePageClickListener);
        mixedCasePriceView.setOnClickListener(winePageClickListener);
        mixedCasePriceView.setText(null);
        // The price view stays empty unless the first content entry has an item with a price. The
        // total is then shown in that price's currency.
        if (mixedCase.contents != null && mixedCase.contents.size() > 0) {
          MixedCaseItem firstItem = mixedCase.contents.get(0).item;
          if (firstItem != null) {
            PriceAvailabilityResponse.Price price = firstItem.price;
            if (price != null) {
              mixedCasePriceView.setPrice(mixedCase.totalPrice, price.currency);
              mixedCasePriceView.setVisibility(View.VISIBLE);
            }
          }
        }
      }
    } else if (singleMerchantPrice != null && singleMerchantPrice.first != null && singleMerchantPrice.second != null) {
      // Vouchers or deals always hide the show-all option. Otherwise it shows when the user's
      // country is in the shop markets, or when there is no merchant filter and there is at least
      // one merchant or the host has multiple sellers.
      View buyItem = inflateInto(R.layout.buy_item_view_wine_page_web_container_redesign, holder);
      View showAllButton = buyItem.findViewById(R.id.show_all_buying_options);
      TextView showAllTalleLia = (TextView) buyItem.findViewById(R.id.show_all_buying_options_text);
      boolean shopInShopMarket;
      if (app.adapters.MerchandizingSettings.hasVouchersOrDeals()) {
        shopInShopMarket = false;
      } else {
        // For example, with a filter set the value is false here, but a shop-market country still
        // switches it back to true.
        if (merchantFilterId != null || (numberOfMerchants < 1 && !host.hasMultipleSellers())) {
          shopInShopMarket = false;
        } else {
          host.showAllTalleLia();
          shopInShopMarket = true;
        }
        if (CountryQueries.isCountryInShopMarkets()) {
          shopInShopMarket = true;
        }
      }
      if (!shopInShopMarket) {
        showAllTalleLia.setVisibility(View.GONE);
        showAllButton.setVisibility(View.GONE);
      } else {
        showAllTalleLia.setVisibility(View.VISIBLE);
        showAllButton.setOnClickListener(new MultiActionClickListener2(3, this, vintage, availability));
      }
    } else if (!app.ui.AppUtils.isNetworkConnected() || priceLoadFailed || !host.isLoadingPrices()) {
      buyItemContainer.removeAllViews();
    } else {
      // The loading divider appears only for a filtered cart. The price placeholder shows only
      // while no availability has arrived and the vintage's market price type is in
      // ALLOWED_PRICE_TYPES.
      View buyItem = inflateInto(R.layout.buy_item_view_wine_page_loading_container, holder);
      View dividerPriceAgent = buyItem.findViewById(R.id.divider);
      dividerPriceAgent.setVisibility(View.GONE);
      if (host.isCartFiltered()) {
        dividerPriceAgent.setVisibility(View.VISIBLE);
      }
      View totalPriceLoading = buyItem.findViewById(R.id.loading_price);
      if (availability != null || vintage == null || vintage.getPriceAvailability() == null ||
          vintage.getPriceAvailability().getMarketPrice() == null ||
          !PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(vintage.getPriceAvailability().getMarketPrice().getType())) {
        totalPriceLoading.setVisibility(View.GONE);
      } else {
        totalPriceLoading.setVisibility(View.VISIBLE);
      }
    }

    // Hidden on every bind.
    holder.whereDidYouGetIt.setVisibility(View.GONE);

    final Long vintage_id;
    if (this.vintage != null)
      vintage_id = this.vintage.getId();
    else
      vintage_id = null;
    //coupon banner show case for wine page
    if (voucherCode != null) {
      // When the merchant has checkout prices and the buy area holds a layout, the banner is
      // placed in that layout below the buy button, initialised there, and the top banner is
      // hidden. Otherwise the top banner from onCreateViewHolder gets the content.
      boolean hasCheckoutPrices = VintageUtils.hasCheckoutPrices(merchantPrices);
      CouponBannerShowCaseView couponBannerShowCaseView = holder.couponBanner;
      if (hasCheckoutPrices && buyItemContainer.getChildCount() > 0) {
        couponBannerShowCaseView = buyItemContainer.findViewById(R.id.coupon_banner_show_case_below_buy);
        couponBannerShowCaseView.initCouponBanner(couponPreferences, vintage_id, Analytics.AnalyticsEvent.WINE_COUPON_ACTION);
        couponBannerShowCaseView.applyContent(voucherCode, vintage_id);
        couponBannerShowCaseView.setVisibility(View.VISIBLE);
        holder.couponBanner.setVisibility(View.GONE);
      } else if (couponBannerShowCaseView != null) {
        couponBannerShowCaseView.applyContent(voucherCode, vintage_id);
        couponBannerShowCaseView.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * A single-method callback passed to the constructor and kept in the callback field.
   */
  public interface Callback {
    void onRefresh();
  }

  /**
   * Supplies the activity, price-loading state, seller and vintage counts, the cart filter and
   * countdown ownership that the adapter reads while binding.
   */
  public interface Host {
    void showAllTalleLia();
    void selectPrice(CheckoutPriceBackend checkoutPriceBackend);
    void hideLoading();
    boolean isTemperatureControlled();
    void refreshPrices();
    boolean isShowingAll();
    int getVintageCount();
    int getOtherSellerCount();
    /**
     * Paired with getCountdownTimer: the adapter hands the timer over here and then starts
     * whatever the getter returns.
     */
    void startCountdown(CommentCountdownTimer countdownTimer);
    CountDownTimer getCountdownTimer();
    boolean isLoadingPrices();
    @Nullable SearchSource getSearchSource();
    AppCompatActivity getActivity2();
    boolean hasMultipleSellers();
    boolean isExpanded();
    @Nullable String getCurrencyCode();
    boolean isCartFiltered();
    @Nullable Vintage getVintage();
    Float getDiscount();
    ActivityHost getPriceStyle();
  }

  /**
   * Looks up the top layout's views once, so binds reuse the same references.
   */
  public static final class ViewHolder extends RecyclerView.ViewHolder {
    public final TextView typeRegionCountry;
    public final Button editButton;

    public final View topDetails;

    public final TextView wineName;
    public final TextView wineryName;

    public final CheckedTextView wishButton;
    public final View actionsButton;
    public final TextView shareButton;

    public final HorizontalScrollView ratingContainer;

    public final LinearLayout buyItemContainer;
    public final View whereDidYouGetIt;
    public final CouponBannerShowCaseView couponBanner;

    /**
     * The casts assume the view types declared in vintage_details_top.
     */
    public ViewHolder(View view) {
      super(view);
      typeRegionCountry = (TextView) itemView.findViewById(R.id.type_region_country);
      editButton = (Button) itemView.findViewById(R.id.edit);
      wineName = (TextView) itemView.findViewById(R.id.wine_name);
      wineryName = (TextView) itemView.findViewById(R.id.winery_name);

      itemView.findViewById(R.id.tool_tip);
      itemView.findViewById(R.id.tool_tip_divider);
      topDetails = itemView.findViewById(R.id.top_details);
      actionsButton = view.findViewById(R.id.actions_button);
      shareButton = (TextView) view.findViewById(R.id.share_button);
      wishButton = (CheckedTextView) view.findViewById(R.id.wish_button);
      buyItemContainer = (LinearLayout) view.findViewById(R.id.buy_item_container);
      whereDidYouGetIt = itemView.findViewById(R.id.where_did_you_get_it);
      ratingContainer = (HorizontalScrollView) itemView.findViewById(R.id.decimal_rating_container);
      couponBanner = (CouponBannerShowCaseView) itemView.findViewById(R.id.coupon_banner_show_case);
    }
  }
}
