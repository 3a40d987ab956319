/*
 * Shows the buying options for one vintage of a wine: a header with bottle image, names and
 * rating, a horizontal picker of the wine's vintages, and a list of merchant offers. onCreate
 * loads the Wine from the local database and requests the wine's highlights, whose callback
 * receives both the vintage and wine ids. Picking a vintage either fetches prices through
 * loadMerchantPrices or, when vintageOffersMap already holds that vintage, goes straight to
 * loadVintage, which binds the header from the database or the network. bindVintage copies the
 * cached in-stock and out-of-stock lists into merchantPrices and onlineMerchantPrices, then builds
 * an OffersAdapter from them. OffersAdapter lays the offers out as sections in OfferType order,
 * and sortOffers reorders the vendor section using the shared sortableItems list.
 */
package com.soltator.activities;

import analytics.Analytics;
import app.tallelia.holders.BuyClickListener;
import app.tallelia.holders.MerchantClickListener;
import app.tallelia.holders.MerchantWinesClickListener;
import app.tallelia.holders.MerchantCountViewHolder;
import app.tallelia.holders.OnlineHeaderViewHolder;
import app.tallelia.holders.OnlineItemViewHolder;
import app.tallelia.holders.ShowAllShopsViewHolder;
import app.tallelia.holders.VintageCardViewHolder;
import app.checkout2.MerchantAvailabilityFilter;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.graphics.drawable.DrawableCompat;
import app.holders.TextEvent;
import app.listeners.HolderClickListener;
import app.locale.LocaleProvider;
import androidx.appcompat.content.res.AppCompatResources;
import app.ui.TalleLiaClickListener;
import app.ui.HighlightsLoadCallback;
import app.ui.PriceComparator;
import app.ui.ConversionUtils;
import app.adapters.VintageListAdapter2;
import com.soltator.databasemanager.othermodels.WineType;
import app.ui2.CustomTabsLauncher;
import app.common.CustomTabsHost;
import model.MerchantUtils;
import app.ui2.PriceBadgeHelper;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;
import soltator.database.DatabaseHelper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.CheckoutPrice;
import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.othermodels.VintageType;
import com.soltator.databasemanager.othermodels.WineHighlightType;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.jsonModels.MerchantWithCheckoutPrices;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.WineHighlightBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.views.DropShadowViewHolder;
import com.soltator.views.FancyPriceView;
import com.soltator.views.IndicatorRatingBar;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Presents the buying options for a vintage, sortable by "Recommended" or "Lowest price".
 */
public class TalleLiaActivity extends BaseShoppingCartIconFragmentActivity implements CustomTabsHost {

  @Override public final int getCartSource() {
    return 4;
  }

  /**
   * Declaration order is the on-screen section order, because OffersAdapter fills its
   * LinkedHashMap from values(). The count header therefore always sits above the vendor rows,
   * even though the constructor adds it last. addOnlineItems files the online header and the drop
   * shadow under BUY_ONLINE_ITEM, not under BUY_ONLINE_ITEM_DROP_SHADOW.
   */
  public enum OfferType {
    MERCHANT_COUNT_AND_SORT_BY, VC_ITEM, SHOW_ONLINE_SHOPS, BUY_ONLINE_ITEM, BUY_ONLINE_ITEM_DROP_SHADOW
  }

  public TextView wineryNameView;
  public TextView wineNameView;
  public TextView ratingView;
  public IndicatorRatingBar ratingBar;
  public TextView reviewsView;
  public ImageView bottleImage;
  public RecyclerView offersRecycler;
  public View headerView;
  public Wine wine;
  /**
   * Vendor rows in the order OffersAdapter built them, one per merchant and bottle type.
   * sortOffers copies them back to restore the "Recommended" order. Each new OffersAdapter clears
   * this list, and the online header reads it to decide whether to show its divider.
   */
  public final ArrayList<OfferItem> sortableItems = new ArrayList<>();
  /**
   * Online offer rows, one per out-of-stock price. The OffersAdapter constructor clears it. The
   * online item binder compares each row with the first entry to hide the top divider.
   */
  public final ArrayList<OfferItem> buyOnlineItems = new ArrayList<>();
  /**
   * Out-of-stock MerchantWithCheckoutPrices list for the vintage on screen. bindVintage sets it to
   * null, then fills it from the cached MerchantAvailabilityFilter before it creates an adapter.
   */
  public ArrayList onlineMerchantPrices;
  /**
   * In-stock MerchantWithCheckoutPrices list. OffersAdapter groups it into vendor rows, and
   * bindVintage also counts it for analytics.
   */
  public ArrayList merchantPrices;
  /**
   * When true, sortOffers restores construction order. When false, it sorts the vendor section
   * with PriceComparator.
   */
  public boolean sortByRecommended = true;
  public RecyclerView availableVintagesRecycler;
  public View availableVintagesContainer;
  /**
   * Cache of offers keyed by vintage id, holding MerchantAvailabilityFilter values. Whether a key
   * is present decides if a picker click fetches prices or only rebinds the header.
   */
  public final HashMap vintageOffersMap = new HashMap();
  /**
   * Read from the "requested_vintage_id" extra, defaulting to -1, and passed unchanged to each
   * online row's MerchantClickListener.
   */
  public long requestedVintageId;
  /**
   * Optional image URL from the intent. bindVintage prefers it over the vintage's own image URI.
   */
  public String bottleShotImage;
  public SearchSource fromScreen;
  /**
   * Shared source of OfferItem ids. The ids are random longs, not sequence numbers.
   */
  public static final Random random = new Random();
  public View vintageProgressBar;
  public View availableVintagesProgressBar;
  /**
   * Created lazily by getCustomTabsLauncher, so it stays null until that method or onEvent runs.
   */
  public CustomTabsLauncher presenter;

  @Override public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_buying_options);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);

    ViewUtils.setActionBarTypeface(this);

    headerView = findViewById(R.id.buying_option_header);
    availableVintagesContainer = findViewById(R.id.available_vintages_container);
    vintageProgressBar = findViewById(R.id.progress_bar_vintage);
    availableVintagesProgressBar = findViewById(R.id.progress_bar_available_vintages);
    bottleImage = findViewById(R.id.bottle);
    wineryNameView = findViewById(R.id.winery_name);
    wineNameView = findViewById(R.id.wine_name);
    ratingView = findViewById(R.id.rating);
    ratingBar = findViewById(R.id.indicator_rating_bar);
    reviewsView = findViewById(R.id.reviews);
    offersRecycler = findViewById(R.id.recycler_view);
    // A zero change duration makes rows rebound through notifyItemChanged (from addItems or
    // sortOffers) update in place, with no crossfade.
    offersRecycler.getItemAnimator().setChangeDuration(0);
    availableVintagesRecycler = findViewById(R.id.available_vintages);

    // -1 marks a missing id. When there are no extras both ids stay -1, and the wineId check below
    // closes the screen.
    long vintageId = -1;
    long wineId = -1;

    Bundle extras = getIntent().getExtras();

    if (extras != null) {
      vintageId = extras.getLong("VINTAGE_ID", -1);
      wineId = extras.getLong("wine_id", -1);
      requestedVintageId = extras.getLong("requested_vintage_id", -1);
      bottleShotImage = extras.getString("bottle_shot_image");
      fromScreen = (SearchSource) extras.getSerializable("FROM_SCREEN");
    }

    if (wineId > 0) {
      // The wine may be absent from the database, so later code that receives wine (the card view
      // holder and the picker binder) must cope with null.
      wine = DatabaseHelper.getWineDao2().load(wineId);

      // The spinner over the picker stays visible until showAvailableVintages hides it.
      availableVintagesProgressBar.setVisibility(View.VISIBLE);

      // The request uses the stored country plus a state code derived from the stored state.
      // HighlightsLoadCallback gets both the vintage and wine ids so it can continue the load.
      apiService.getWineHighlights(wineId, 0, 3, preferences.getString("pref_key_country", null),
          Address.getStateCode(preferences.getString("pref_key_state", null), getResources())).enqueue(new HighlightsLoadCallback(this, vintageId, wineId));
    } else {
      // wine id not provided, close activity
      supportFinishAfterTransition();
    }
  }

  @Override public final void onDestroy() {
    // The presenter is created lazily, so it exists only if getCustomTabsLauncher() was called.
    if (presenter != null) {
      // Unbinding happens before super.onDestroy, while the activity is still a valid context for
      // the launcher.
      presenter.unbind();
    }
    super.onDestroy();
  }

  /**
   * EventBus handler: the event's text becomes the URL of the shared launcher, which then asks the
   * user to confirm leaving the app. It creates the launcher if none exists yet.
   */
  @Subscribe public void onEvent(TextEvent event) {
    CustomTabsLauncher customTabsLauncher = getCustomTabsLauncher();
    customTabsLauncher.setUrl(event.text);
    customTabsLauncher.confirmLeave();
  }

  @Override public final CustomTabsLauncher getCustomTabsLauncher() {
    // Lazy creation means onDestroy has something to unbind only when one of these callers has
    // run.
    if (presenter == null) {
      presenter = new CustomTabsLauncher(this);
    }
    return presenter;
  }

  /**
   * Flattens the per-OfferType sections into one list. Each position lookup walks the sections in
   * order and subtracts their sizes. For example, with sizes 1, 3, 1, 0, 0, position 4 becomes 3
   * after the first section and 0 after the second, which is the first SHOW_ONLINE_SHOPS row.
   */
  public final class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final TalleLiaActivity activity = TalleLiaActivity.this;
    /**
     * Distinct ids of merchants that have in-stock rows. A merchant with several bottle types adds
     * several rows but is counted once in the count header.
     */
    public final HashSet merchantIds;
    public final long vintageId;
    /**
     * Every OfferType gets a list in the constructor, so lookups by type never return null.
     */
    public final LinkedHashMap<OfferType, List<OfferItem>> sections;

    public OffersAdapter(long vintageId) {
      this.vintageId = vintageId;
      merchantIds = new HashSet<>();
      // Both shared lists are reset here, so a new adapter never inherits rows from the previous
      // vintage.
      sortableItems.clear();
      buyOnlineItems.clear();

      sections = new LinkedHashMap<>();
      for (OfferType offerType : OfferType.values()) {
        sections.put(offerType, new ArrayList<OfferItem>());
      }

      if (merchantPrices != null && !merchantPrices.isEmpty()) {
        // Groups each merchant's prices by bottle_type_id, keeping first-seen order. For example,
        // a merchant with prices for bottle types 1, 2, 1 yields two rows: type 1 with two prices,
        // then type 2 with one.
        LinkedHashMap<MerchantWithCheckoutPrices, LinkedHashMap<Long, ArrayList<CheckoutPriceBackend>>> merchantPricesMap = new LinkedHashMap<>();
        for (Object merchantPrice1 : merchantPrices) {
          MerchantWithCheckoutPrices merchantPrice = (MerchantWithCheckoutPrices) merchantPrice1;
          merchantPricesMap.put(merchantPrice, new LinkedHashMap<Long, ArrayList<CheckoutPriceBackend>>());
          for (Object price1 : merchantPrice.prices) {
            // The same object is read as CheckoutPrice for its bottle type and stored as
            // CheckoutPriceBackend, so every element must be a CheckoutPriceBackend.
            CheckoutPrice price = (CheckoutPrice) price1;
            if (!merchantPricesMap.get(merchantPrice).containsKey(price.bottle_type_id)) {
              merchantPricesMap.get(merchantPrice).put(price.bottle_type_id, new ArrayList<CheckoutPriceBackend>());
            }
            merchantPricesMap.get(merchantPrice).get(price.bottle_type_id).add((CheckoutPriceBackend) price);
          }
        }

        sortableItems.clear();

        for (Map.Entry<MerchantWithCheckoutPrices, LinkedHashMap<Long, ArrayList<CheckoutPriceBackend>>> entry : merchantPricesMap.entrySet()) {
          MerchantBackend merchant = entry.getKey().merchant;
          for (Map.Entry<Long, ArrayList<CheckoutPriceBackend>> priceEntry : entry.getValue().entrySet()) {
            merchantIds.add(merchant.getId());
            // Each row's data is a pair of the merchant and all its prices for that bottle type.
            // The binder later picks the cheapest of those prices.
            sortableItems.add(new OfferItem(OfferType.VC_ITEM, R.layout.buying_option_vc_item, new Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>>(merchant, priceEntry.getValue())));
          }
        }

        if (sortableItems.size() > 0) {
          // update=false appends the whole group with a single range insert at the end of the
          // VC_ITEM section.
          addItems(OfferType.VC_ITEM, sortableItems, false);
        }
      }

      addOnlineItems(false);

      if (!onlineMerchantPrices.isEmpty()) {
        // With update=true on the empty section, addItems takes its growth path and inserts this
        // single row.
        addItem(new OfferItem(OfferType.SHOW_ONLINE_SHOPS, R.layout.buying_option_show_all_online_shops, null), true);
      }

      if (!sortableItems.isEmpty()) {
        // Added only when vendor rows exist. The header still appears first, because
        // MERCHANT_COUNT_AND_SORT_BY is the first section.
        addItem(new OfferItem(OfferType.MERCHANT_COUNT_AND_SORT_BY, R.layout.buying_option_merchant_count_and_sorting_option, null), true);
      }
    }

    @Override
    public final int getItemCount() {
      // The total is the sum of all section sizes, matching the walk used by the position lookups.
      int count = 0;
      for (Map.Entry<OfferType, List<OfferItem>> entry : sections.entrySet()) {
        count += entry.getValue().size();
      }
      return count;
    }

    @Override public final long getItemId(int position) {
      for (Map.Entry<OfferType, List<OfferItem>> section : sections.entrySet()) {
        int itemCount = section.getValue().size();

        if (position < itemCount) {
          // Returns the row's random id. Integer.MIN_VALUE below is returned only for a position
          // past the end.
          return section.getValue().get(position).id;
        } else {
          position -= itemCount;
        }
      }

      return Integer.MIN_VALUE;
    }

    @Override public final int getItemViewType(int position) {
      for (Map.Entry<OfferType, List<OfferItem>> section : sections.entrySet()) {
        int itemCount = section.getValue().size();

        if (position < itemCount) {
          // The layout resource id serves as the view type, and onCreateViewHolder switches on the
          // same ids.
          return section.getValue().get(position).layoutId;
        } else {
          position -= itemCount;
        }
      }

      return Integer.MIN_VALUE;
    }

    public final synchronized void addItem(OfferItem offerItem, boolean update) {
      // Wraps one item and routes it by its own type, so the header rows in addOnlineItems land in
      // whichever section their type names.
      ArrayList<OfferItem> newData = new ArrayList<>();
      newData.add(offerItem);
      addItems(offerItem.type, newData, update);
    }

    public final synchronized void addItems(OfferType offerType, ArrayList<OfferItem> newData, boolean update) {
      // offset counts the rows in all earlier sections, turning section indexes into adapter
      // positions for the notify calls.
      int offset = 0;

      for (Map.Entry<OfferType, List<OfferItem>> section : sections.entrySet()) {
        int itemCount = section.getValue().size();

        if (!section.getKey().equals(offerType)) {
          offset += itemCount;
        } else {
          // update=true makes the section hold exactly newData, reusing existing slots where
          // possible. update=false only appends.
          if (update) {
            int newSize = newData.size();
            int oldSize = section.getValue().size();

            if (newSize <= oldSize) {
              // Shrinking removes from the end. For example, with old size 3, new size 1 and
              // offset 2, this notifies removal at 4, then at 3, then overwrites index 0 and
              // notifies a change at 2.
              for (int i = 0; i < oldSize - newSize; i++) {
                int oldSizeAux = section.getValue().size();
                section.getValue().remove(oldSizeAux - 1);
                notifyItemRemoved(oldSizeAux + offset - 1);
              }

              if (oldSize == 0) {
                for (int i = 0; i < newSize; i++) {
                  section.getValue().add(newData.get(i));
                  notifyItemInserted(offset + i);
                }
              } else {
                for (int i = 0; i < newSize; i++) {
                  section.getValue().set(i, newData.get(i));
                  notifyItemChanged(offset + i);
                }
              }
            } else {
              // Growing overwrites the existing slots, then appends the rest. For example, with
              // old size 1, new size 3 and offset 0: a change at 0, then inserts at 1 and 2.
              for (int i = 0; i < oldSize; i++) {
                section.getValue().set(i, newData.get(i));
                notifyItemChanged(offset + i);
              }

              for (int i = oldSize; i < newSize; i++) {
                section.getValue().add(newData.get(i));
                notifyItemInserted(offset + i);
              }
            }
          } else {
            // Appends after the section's current rows, so the inserted range starts at offset
            // plus the old section size.
            section.getValue().addAll(newData);
            notifyItemRangeInserted(offset + itemCount, newData.size());
          }
          // Only the matching section is touched. Because every OfferType has a section, each call
          // reaches this return.
          return;
        }
      }
    }

    public final void addOnlineItems(boolean notify) {
      // A null or empty out-of-stock list leaves the adapter unchanged.
      if (onlineMerchantPrices == null || onlineMerchantPrices.isEmpty()) {
        return;
      }

      for (Object onlineMerchantPrice : onlineMerchantPrices) {
        MerchantWithCheckoutPrices price = (MerchantWithCheckoutPrices) onlineMerchantPrice;
        for (Object onlineCheckOutPrizes : price.prices) {
          CheckoutPriceBackend checkoutPrice = (CheckoutPriceBackend) onlineCheckOutPrizes;

          // Rows are built only when notify is true, and the block at the end runs only then too.
          // The result is one online row per out-of-stock price, across all merchants.
          if (notify) {
            buyOnlineItems.add(new OfferItem(OfferType.BUY_ONLINE_ITEM, R.layout.buying_option_online_item,
                new Pair<Merchant, CheckoutPriceBackend>(price.merchant, checkoutPrice)
            ));
          }
        }
      }

      if (notify && buyOnlineItems.size() > 0) {
        // The header is added with update=true, so the BUY_ONLINE_ITEM section is reset to this
        // one row. The offers and then the drop shadow are appended after it, all in the same
        // section.
        addItem(new OfferItem(OfferType.BUY_ONLINE_ITEM,
            R.layout.buying_option_online_header, null), true);

        addItems(OfferType.BUY_ONLINE_ITEM, buyOnlineItems, false);

        addItem(new OfferItem(OfferType.BUY_ONLINE_ITEM,
            R.layout.drop_shadow, null), false);
      }
    }

    @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
      // Holders are recycled, so any listener from a previous row is cleared before the
      // type-specific binding sets a new one.
      holder.itemView.setOnClickListener(null);

      for (Map.Entry<OfferType, List<OfferItem>> section : sections.entrySet()) {
        int itemCount = section.getValue().size();
        if (position < itemCount) {
          OfferItem item = section.getValue().get(position);

          switch (item.layoutId) {
            case R.layout.buying_option_vc_item: {
              VintageCardViewHolder vcHolder = (VintageCardViewHolder) holder;
              Pair pair = (Pair) item.data;
              // The cart area, discount badge and arrow start hidden on every bind. Only a
              // discount of at least 10% turns the badge back on.
              vcHolder.cartContainer.setVisibility(View.GONE);
              View badgeContainer = vcHolder.priceAgentContainer;
              badgeContainer.setVisibility(View.GONE);
              ImageView badgeArrow = vcHolder.blueArrow;
              badgeArrow.setVisibility(View.GONE);
              if (pair != null) {
                MerchantBackend merchant = (MerchantBackend) pair.first;
                ArrayList prices = (ArrayList) pair.second;
                if (merchant != null && prices != null && !prices.isEmpty()) {
                  vcHolder.itemView.setOnClickListener(new MerchantWinesClickListener(vcHolder, merchant));
                  badgeContainer.setVisibility(View.GONE);
                  badgeArrow.setVisibility(View.GONE);

                  // Finds the largest discount percent among prices with a positive original
                  // price. isDeal follows the price that set that maximum, so on a tie the earlier
                  // price wins. For example, 15% without a deal followed by 15% with a deal leaves
                  // isDeal false.
                  int maxDiscount = 0;
                  boolean isDeal = false;
                  for (Object priceObj : prices) {
                    CheckoutPrice price = (CheckoutPriceBackend) priceObj;
                    if (price.discount_from_price != null && price.discount_from_price > 0) {
                      int discount = PriceBadgeHelper.discountPercent(price.discount_from_price, price.amount);
                      if (discount > maxDiscount) {
                        isDeal = price.deal != null;
                        maxDiscount = discount;
                      }
                    }
                  }

                  // the badge is only shown for discounts of at least 10%
                  if (maxDiscount >= 10) {
                    // Deals get the hand-picked icon tinted smoke and the special-offer text.
                    // Other discounts get the price agent badge and its text.
                    ImageView badgeIcon = vcHolder.percentageBadge;
                    Drawable badgeDrawable = AppCompatResources.getDrawable(badgeIcon.getContext(),
                        isDeal ? R.drawable.ic_handpicked_20 : R.drawable.price_agent_badge);
                    TextView badgeText = vcHolder.soltatorPriceAgent;
                    if (isDeal) {
                      DrawableCompat.setTint(badgeDrawable, ContextCompat.getColor(badgeIcon.getContext(), R.color.smoke));
                      badgeIcon.setImageDrawable(badgeDrawable);
                      badgeText.setText(R.string.special_soltator_offer);
                    } else {
                      badgeIcon.setImageDrawable(badgeDrawable);
                      badgeText.setText(R.string.soltator_price_agent);
                    }
                    // The badge background, arrow tint and text colors all switch together on
                    // isDeal: barrel_light and smoke for deals, grapevine_bright and grapevine
                    // otherwise.
                    int badgeColor = ContextCompat.getColor(badgeContainer.getContext(),
                        isDeal ? R.color.barrel_light : R.color.grapevine_bright);
                    vcHolder.grapevineBright.setBackgroundColor(badgeColor);
                    badgeContainer.setVisibility(View.VISIBLE);
                    Drawable arrowDrawable = badgeArrow.getDrawable();
                    // The arrow is tinted only if it has a drawable, but it is made visible either
                    // way.
                    if (arrowDrawable != null) {
                      DrawableCompat.setTint(arrowDrawable,
                          ContextCompat.getColor(badgeArrow.getContext(), isDeal ? R.color.barrel_light : R.color.grapevine_bright));
                      badgeArrow.setImageDrawable(arrowDrawable);
                    }
                    badgeArrow.setVisibility(View.VISIBLE);
                    badgeText.setTextColor(ContextCompat.getColor(badgeText.getContext(),
                        isDeal ? R.color.smoke : R.color.grapevine));
                    TextView discountText = vcHolder.nowPercentageLower;
                    discountText.setTextColor(ContextCompat.getColor(discountText.getContext(),
                        isDeal ? R.color.smoke : R.color.grapevine));
                    discountText.setText(discountText.getContext().getString(R.string.now_percentage_lower, maxDiscount));
                  }

                  WineImageBackend image = merchant.image;
                  ImageView merchantImage = vcHolder.merchantLogo;
                  ImageVariations variations;
                  // The logo is loaded only when the medium square variant exists. Otherwise, and
                  // on a load error, the square placeholder is shown.
                  if (image != null && (variations = image.variations) != null
                      && variations.medium_square != null) {
                    RequestCreator request = Picasso.get().load(merchant.image.variations.medium_square);
                    request.error(R.drawable.thumbnail_placeholder_square);
                    request.fit();
                    request.centerCrop();
                    request.transform(vcHolder.imageLoader);
                    request.into(merchantImage, null);
                  } else {
                    merchantImage.setImageResource(R.drawable.thumbnail_placeholder_square);
                  }

                  // prices was checked to be non-empty above, so the cheapest entry is the one
                  // whose amount and currency the buy button shows and whose click buys.
                  CheckoutPriceBackend cheapest = cheapestPrice(prices);

                  FancyPriceView priceView = vcHolder.buyButton;
                  priceView.setPrice(cheapest.amount, cheapest.currency);
                  priceView.setOnClickListener(new BuyClickListener(TalleLiaActivity.this, cheapest, vintageId, merchant, fromScreen));

                  View infoView = vcHolder.alternateVintage;
                  // The alternate vintage view is always hidden here, so the details container
                  // becomes visible only when the cheapest price carries a message.
                  infoView.setVisibility(View.GONE);
                  TextView messageView = vcHolder.priceMessage;
                  messageView.setVisibility(View.GONE);
                  if (!TextUtils.isEmpty(cheapest.message)) {
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(cheapest.message);
                  }

                  View detailsContainer = vcHolder.alternateVintageContainer;
                  detailsContainer.setVisibility(View.GONE);
                  if (infoView.getVisibility() == View.VISIBLE || messageView.getVisibility() == View.VISIBLE) {
                    detailsContainer.setVisibility(View.VISIBLE);
                  }

                  if (!TextUtils.isEmpty(merchant.getName())) {
                    vcHolder.soldBy.setText(merchant.getName());
                  }

                  String location;
                  // US merchants with a state show the state's name. Every other country shows its
                  // display name in the app locale's language; for example, country "fr" with an
                  // English app locale gives "France".
                  if (!TextUtils.isEmpty(merchant.getCountry())) {
                    if ("us".equals(merchant.getCountry()) && !TextUtils.isEmpty(merchant.getState())) {
                      location = Address.getStateName(merchant.getState().toLowerCase(Locale.getDefault()),
                          getResources());
                    } else {
                      location = new Locale(LocaleProvider.getInstance().getLocale().getLanguage(), merchant.getCountry())
                          .getDisplayCountry(LocaleProvider.getInstance().getLocale());
                      if (TextUtils.isEmpty(location)) {
                        location = "";
                      }
                    }
                  } else {
                    location = "";
                  }

                  View locationContainer = vcHolder.locationContainer;
                  locationContainer.setVisibility(View.GONE);
                  // The location row needs both a non-empty location and
                  // MerchantUtils.showsLocation(merchant) to be true.
                  if (!TextUtils.isEmpty(location) && MerchantUtils.showsLocation(merchant)) {
                    locationContainer.setVisibility(View.VISIBLE);
                    vcHolder.location.setText(location);
                  }

                  TextView shippingEstimate = vcHolder.merchantDescription;
                  shippingEstimate.setVisibility(View.GONE);
                  // The shipping estimate appears in the description view only when the merchant
                  // provides one.
                  if (!TextUtils.isEmpty(merchant.getShipping_estimate())) {
                    shippingEstimate.setVisibility(View.VISIBLE);
                    shippingEstimate.setText(merchant.getShipping_estimate());
                  }
                }
              }
              break;
            }
            case R.layout.buying_option_online_item: {
              OnlineItemViewHolder onlineHolder = (OnlineItemViewHolder) holder;
              Pair pair = (Pair) item.data;
              if (pair != null) {
                MerchantBackend merchant = (MerchantBackend) pair.first;
                CheckoutPriceBackend price = (CheckoutPriceBackend) pair.second;
                if (merchant != null && price != null) {
                  float amount = price.amount;
                  Currency currency = price.currency;
                  // Strips the currency code and the localized symbol from the formatted price,
                  // leaving the amount for the price view. The symbol goes to the left or right
                  // view separately.
                  String formattedPrice = ConversionUtils.formatPrice(amount, currency);
                  if (currency != null) {
                    String amountText = formattedPrice.replace(currency.getCurrencyCode(), "")
                        .replace(currency.getSymbol(LocaleProvider.getInstance().getLocale()), "");
                    String symbol = currency.getSymbol(LocaleProvider.getInstance().getLocale());
                    // the symbol goes after the amount when the formatted price starts with a digit
                    if (formattedPrice.length() > 0 && Character.isDigit(formattedPrice.charAt(0))) {
                      onlineHolder.symbolRight.setText(symbol);
                    } else {
                      onlineHolder.symbolLeft.setText(symbol);
                    }
                    onlineHolder.price.setText(amountText);
                  } else {
                    // With no currency, both symbol views are cleared and the whole formatted
                    // string is shown.
                    onlineHolder.symbolLeft.setText("");
                    onlineHolder.symbolRight.setText("");
                    onlineHolder.price.setText(formattedPrice);
                  }
                  onlineHolder.itemView.setOnClickListener(new MerchantClickListener(requestedVintageId, merchant, price,
                      vintageId, merchantPrices, onlineMerchantPrices));
                  TextView message = onlineHolder.priceMessage;
                  message.setVisibility(View.GONE);
                  if (!TextUtils.isEmpty(price.message)) {
                    message.setVisibility(View.VISIBLE);
                    message.setText(price.message);
                  }
                  if (!TextUtils.isEmpty(merchant.getName())) {
                    onlineHolder.soldBy.setText(merchant.getName());
                  }
                }
                View separator = onlineHolder.divider;
                // The divider is shown by default. It is hidden only when this row's pair equals
                // the first online row's data, which android.util.Pair compares element by
                // element.
                separator.setVisibility(View.VISIBLE);
                // no separator above the first online offer
                if (onlineHolder.itemView.getContext() instanceof TalleLiaActivity) {
                  ArrayList<OfferItem> onlineItems = ((TalleLiaActivity) onlineHolder.itemView.getContext()).buyOnlineItems;
                  Object firstData;
                  if (!onlineItems.isEmpty() && (firstData = onlineItems.get(0).data) != null && firstData.equals(pair)) {
                    separator.setVisibility(View.GONE);
                  }
                }
              }
              break;
            }
            case R.layout.buying_option_online_header: {
              OnlineHeaderViewHolder headerHolder = (OnlineHeaderViewHolder) holder;
              View separator = headerHolder.divider;
              separator.setVisibility(View.GONE);
              // A stored preference can hide the external-shop message. The divider above the
              // header is shown only when vendor rows exist above it.
              int messageVisibility = CoreApplication.instance.getPreferences()
                  .getBoolean("PREF_HIDE_EXTERNAL_SHOP_MESSAGE", false) ? View.GONE : View.VISIBLE;
              headerHolder.externalShopMessage.setVisibility(messageVisibility);
              if (headerHolder.itemView.getContext() instanceof TalleLiaActivity
                  && !((TalleLiaActivity) headerHolder.itemView.getContext()).sortableItems.isEmpty()) {
                separator.setVisibility(View.VISIBLE);
              }
              headerHolder.cross.setOnClickListener(new HolderClickListener(headerHolder, 1));
              break;
            }
            case R.layout.drop_shadow:
              // The drop shadow has no data to bind.
              break;
            case R.layout.buying_option_merchant_count_and_sorting_option: {
              MerchantCountViewHolder countHolder = (MerchantCountViewHolder) holder;
              int merchantCount = merchantIds.size();
              TextView countView = countHolder.merchantCount;
              // INVISIBLE rather than GONE keeps the header's height when there are no merchants.
              // Exactly 1 uses the singular string, and any other count uses the formatted plural.
              countView.setVisibility(merchantCount > 0 ? View.VISIBLE : View.INVISIBLE);
              if (merchantCount == 1) {
                countView.setText(getString(R.string.one_merchant));
              } else {
                countView.setText(getString(R.string.x_merchants, merchantCount));
              }
              // The sort label and button are hidden and lose their listener, so no sort control
              // is offered from this header.
              countHolder.sortBy.setVisibility(View.INVISIBLE);
              View sortByButton = countHolder.sortByOption;
              sortByButton.setVisibility(View.INVISIBLE);
              sortByButton.setOnClickListener(null);
              break;
            }
            case R.layout.buying_option_show_all_online_shops:
              break;
            default:
              // Any layout id not handled above stops with an exception rather than leaving a row
              // unbound.
              throw new RuntimeException("view type: " + item.layoutId + " not handled in on bind view holder!");
          }

          return;
        } else {
          position -= itemCount;
        }
      }
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Maps each layout-id view type to its holder. The vendor card gets the wine, and the
      // show-all holder gets this adapter.
      switch (viewType) {
        case R.layout.buying_option_vc_item:
          return new VintageCardViewHolder(parent, wine);
        case R.layout.drop_shadow:
          return new DropShadowViewHolder(parent);
        case R.layout.buying_option_online_item:
          return new OnlineItemViewHolder(parent);
        case R.layout.buying_option_online_header:
          return new OnlineHeaderViewHolder(parent);
        case R.layout.buying_option_merchant_count_and_sorting_option:
          return new MerchantCountViewHolder(parent);
        case R.layout.buying_option_show_all_online_shops:
          return new ShowAllShopsViewHolder(parent, this);
      }
      throw new RuntimeException("view type not handled in on create view holder!");
    }
  }

  /**
   * One row: type picks its section, layoutId is its view type, and data is a Pair or null for
   * header-like rows.
   */
  public static final class OfferItem {

    public final OfferType type;
    public final int layoutId;
    public final Object data;
    public final long id;

    public OfferItem(OfferType offerType, int layoutId, Pair data) {
      this.type = offerType;
      this.layoutId = layoutId;
      this.data = data;
      id = random.nextLong();
    }
  }

  /**
   * The horizontal vintage picker. selectedVintageId changes on click and decides which entry is
   * drawn as selected.
   */
  public final class AvailableVintagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VintageEntry> items;
    public long selectedVintageId;

    public AvailableVintagesAdapter(Context context, ArrayList<VintageEntry> items, long selectedVintageId) {
      this.context = context;
      this.items = items;
      this.selectedVintageId = selectedVintageId;
    }

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new VintageViewHolder(LayoutInflater.from(context).inflate(R.layout.available_vintage_item, parent, false));
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      VintageViewHolder holder = (VintageViewHolder) viewHolder;
      final VintageEntry vintage = items.get(position);
      // An empty year falls back to the unknown-vintage string. The later check replaces it with
      // "unspecified" only when it is still empty and a wine is loaded.
      String vintageYear = TextUtils.isEmpty(vintage.vintageYear) ? getResources().getString(R.string.unknown_vintage) : vintage.vintageYear;
      if (TextUtils.isEmpty(vintageYear) && wine != null) {
        vintageYear = getResources().getString(R.string.unspecified);
      }

      WineHighlightType highlightType = vintage.highlightType;

      // With a highlight, the heading shows its short text and the year moves to the subtitle.
      // Without one, the heading shows the year and the subtitle is hidden.
      if (highlightType != null) {
        holder.heading.setVisibility(View.VISIBLE);
        holder.subtitle.setVisibility(View.VISIBLE);

        holder.heading.setText(highlightType.getShortText());
        holder.subtitle.setText(vintageYear);
      } else {
        holder.heading.setVisibility(View.VISIBLE);
        holder.subtitle.setVisibility(View.GONE);

        holder.heading.setText(vintageYear);
      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Rebinding every entry moves the highlight to the clicked vintage before any loading
          // starts.
          selectedVintageId = vintage.vintageId;
          notifyDataSetChanged();

          // check if we already have the offers for the clicked vintage, load them otherwise
          if (!vintageOffersMap.containsKey(vintage.vintageId)) {
            // The price request uses the wine id from the launching intent and passes no picker
            // entries to the callback.
            loadMerchantPrices(TalleLiaActivity.this, vintage.vintageId, getIntent().getLongExtra("wine_id", -1), null);
          } else {
            loadVintage(TalleLiaActivity.this, vintage.vintageId);
          }
        }
      });

      boolean isSelected = vintage.vintageId == selectedVintageId;
      // Selected entries use the selected background and glass_bright text. All others use the
      // plain background and smoke_light.
      if (isSelected) {
        holder.container.setBackgroundResource(R.drawable.available_vintage_item_selected_background);
        holder.heading.setTextColor(ContextCompat.getColor(context, R.color.glass_bright));
        holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.glass_bright));
      } else {
        holder.container.setBackgroundResource(R.drawable.available_vintage_item_background);
        holder.heading.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
        holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.smoke_light));
      }
    }

    public final class VintageViewHolder extends RecyclerView.ViewHolder {

      public final TextView heading;
      public final TextView subtitle;
      public final LinearLayout container;

      public VintageViewHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(R.id.container);
        heading = itemView.findViewById(R.id.heading);
        subtitle = itemView.findViewById(R.id.subtitle);
      }
    }

    @Override
    public final int getItemCount() {
      return items.size();
    }
  }


  /**
   * Fetches prices and availability for the stored country and state. The result is handed to
   * TalleLiaCallback with the vintage to show and the picker entries.
   */
  public static void loadMerchantPrices(final TalleLiaActivity activity, final long vintageId, final long wineId, final List selectedVintages) {
    // Prices are requested for the whole wine. The vintage id and picker entries only travel to
    // TalleLiaCallback, which decides what to show.
    String stateCode = Address.getStateCode(activity.preferences.getString("pref_key_state", null), activity.getResources());
    activity.apiService.getWineIndexCheckoutPricesAndAvailability(wineId, activity.preferences.getString("pref_key_country", null),
        stateCode).enqueue(new TalleLiaCallback(activity, vintageId, selectedVintages));
  }

  public static void loadVintage(TalleLiaActivity activity, final long vintageId) {
    // reload header vintage's info
    activity.vintageProgressBar.setVisibility(View.VISIBLE);
    // The spinner shown above is hidden by bindVintage. A vintage found in the local database
    // binds at once; otherwise VintageDetailsLoadCallback handles the network response.
    Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
    if (vintage != null) {
      activity.bindVintage(vintage);
    } else {
      activity.apiService.getVintageDetails(String.valueOf(vintageId), true, TopListInclude.reference, true, null, null,
          activity.preferences.getString("pref_key_state", null)).enqueue(new VintageDetailsLoadCallback(activity));
    }
  }

  public static void showAvailableVintages(final TalleLiaActivity activity, final long vintageId, final ArrayList selectedVintages, List highlights) {
    activity.availableVintagesProgressBar.setVisibility(View.GONE);

    // Ids already added from highlights, so the later pass over selectedVintages adds no second
    // entry for the same vintage.
    Set<Long> loadedVintages = new HashSet<>();

    // Stays null when no entry matches vintageId, and then no scroll is scheduled.
    Integer selectedItemPosition = null;
    ArrayList<VintageEntry> entries = new ArrayList<>();
    if (highlights != null) {
      for (Object highlight : highlights) {
        WineHighlightBackend highlightObj = ((WineHighlightBackend) highlight);

        // check for valid items
        if (highlightObj.metadata == null || highlightObj.metadata.price == null) {
          continue;
        }

        loadedVintages.add(highlightObj.vintage_id);
        entries.add(new VintageEntry(highlightObj.vintage_id, highlightObj.highlight_type, highlightObj.metadata != null ? highlightObj.metadata.vintage_year : null));
        if (vintageId == highlightObj.vintage_id) {
          selectedItemPosition = entries.size() - 1;
        }
      }
    }

    if (selectedVintages != null) {
      for (Object selectedVintage1 : selectedVintages) {
        VintageEntry entry = (VintageEntry) selectedVintage1;
        if (!loadedVintages.contains(entry.vintageId)) {
          // Entries from selectedVintages carry no highlight type. For example, highlights A
          // (priced) and B (no price) with selected B and C give the entries A, B, C.
          entries.add(new VintageEntry(entry.vintageId, null, entry.vintageYear));
          if (vintageId == entry.vintageId) {
            selectedItemPosition = entries.size() - 1;
          }
        }
      }
    }

    // A picker with one entry or none is pointless, so the whole container is hidden instead.
    if (entries.size() > 1) {
      activity.availableVintagesRecycler.setAdapter(activity.new AvailableVintagesAdapter(activity, entries, vintageId));
      final Integer finalSelectedItemPosition = selectedItemPosition;
      if (finalSelectedItemPosition != null) {
        // The scroll waits for the platform's medium animation time, letting the new adapter lay
        // out first.
        activity.availableVintagesRecycler.postDelayed(new Runnable() {
          @Override public void run() {
            activity.availableVintagesRecycler.smoothScrollToPosition(finalSelectedItemPosition);
          }
        }, activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
      }
    } else {
      activity.availableVintagesContainer.setVisibility(View.GONE);
    }
  }

  public final void bindVintage(Vintage vintage) {
    if (vintage != null) {
      vintageProgressBar.setVisibility(View.GONE);
      // Becomes true only when a Picasso load was started. It is then passed to
      // TalleLiaClickListener as shouldEnlargeImage.
      boolean imageLoaded = false;
      // set image
      WineType bottleType = vintage.getLocal_wine() != null ? vintage.getLocal_wine().getType_id() : null;
      // The placeholder follows the wine type and is used both while loading and when no image
      // source exists.
      int placeHolderRes = VintageListAdapter2.getBottleDrawable(bottleType);

      if (bottleShotImage != null) {
        RequestCreator request = Picasso.get().load(bottleShotImage);
        request.fit();
        request.centerInside();
        request.placeholder(placeHolderRes);
        request.into(bottleImage, null);
        imageLoaded = true;
      } else {
        Uri imageUri = VintageUtils.getImageUri(vintage);

        if (imageUri != null) {
          RequestCreator request = Picasso.get().load(imageUri);
          request.fit();
          request.centerInside();
          request.placeholder(placeHolderRes);
          request.into(bottleImage, null);
          imageLoaded = true;
        } else {
          bottleImage.setImageResource(placeHolderRes);
        }
      }

      final boolean shouldEnlargeImage = imageLoaded;

      wineryNameView.setText(VintageUtils.getWineryName(vintage));
      wineNameView.setText(VintageUtils.getWineName(vintage));

      Statistics statistics = VintageUtils.getStatistics(vintage);

      Integer ratingsCount = statistics.ratingsCount;
      // Rating, stars and review text are updated only when there is at least one rating.
      if (ratingsCount != null && ratingsCount > 0) {
        Float rating = statistics.ratingsAverage;
        if (rating != null) {
          ratingView.setText(String.valueOf(rating));
          ratingBar.setRating(rating);
        }

        reviewsView.setTextColor(ContextCompat.getColor(reviewsView.getContext(), R.color.smoke_light));
        if (statistics.ratingsCount == null) {
          reviewsView.setText(null);
        } else {
          int cnt = Math.round(statistics.ratingsCount);
          // Below the threshold, 10 or fewer ratings show the HTML "only x rating" plural, and
          // more show the all-vintages notice. Otherwise 10 or fewer use the low-count plural in
          // ruby_bold. For example, 7 ratings with a normal status give the low-count text in red.
          if (StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
            if (statistics.ratingsCount <= 10) {
              reviewsView.setText(Html.fromHtml(reviewsView.getResources()
                  .getQuantityString(R.plurals.only_x_rating, statistics.ratingsCount, statistics.ratingsCount)));
            } else {
              reviewsView.setText(Html.fromHtml(reviewsView.getResources().getString(R.string.based_on_all_vintages)));
            }
          } else {
            if (statistics.ratingsCount <= 10) {
              reviewsView.setText(reviewsView.getResources().getQuantityString(R.plurals.ratings_count_low, cnt, cnt));
              reviewsView.setTextColor(ContextCompat.getColor(reviewsView.getContext(), R.color.ruby_bold));
            } else {
              reviewsView.setText(reviewsView.getResources().getQuantityString(R.plurals.ratings_count, cnt, cnt));
            }
          }
        }
      }

      // The header click receives the vintage and whether a real image was requested.
      headerView.setOnClickListener(new TalleLiaClickListener(this, vintage, shouldEnlargeImage));

      long vintageId = vintage.getId();

      // check if we already downloaded the offers for the vintage
      offersRecycler.setAdapter(null);
      onlineMerchantPrices = null;
      merchantPrices = null;

      if (vintageOffersMap.containsKey(vintageId)) {
        offersRecycler.setNestedScrollingEnabled(true);
        MerchantAvailabilityFilter data = (MerchantAvailabilityFilter) vintageOffersMap.get(vintageId);

        // Both fields must be set before the adapter is created, because its constructor reads
        // them directly.
        merchantPrices = data.inStock;
        onlineMerchantPrices = data.outOfStock;

        offersRecycler.setAdapter(new OffersAdapter(vintageId));

        // Applies the current sort mode to the new adapter; this also sends a sort analytics
        // event.
        sortOffers();

        int discountPricesCount = 0;

        // Counts merchants by status 0 to 3 across both lists. Other statuses are skipped, which
        // also keeps the index inside this four-slot array. Discounted prices are counted only
        // among in-stock offers.
        int[] merchantCount = new int[]{0, 0, 0, 0};
        if (merchantPrices != null) {
          for (Object merchantPrice : merchantPrices) {
            int status = ((MerchantWithCheckoutPrices) merchantPrice).merchant.getStatus();
            if (status == 0 || status == 1 || status == 2 || status == 3) {
              int itemsCountAux = merchantCount[((MerchantWithCheckoutPrices) merchantPrice).merchant.getStatus()] + 1;
              merchantCount[((MerchantWithCheckoutPrices) merchantPrice).merchant.getStatus()] = itemsCountAux;
            }

            if (((MerchantWithCheckoutPrices) merchantPrice).prices != null) {
              for (Object checkoutPrice : ((MerchantWithCheckoutPrices) merchantPrice).prices) {
                CheckoutPriceBackend price = (CheckoutPriceBackend) checkoutPrice;
                if (price.discount_from_price != null && price.discount_from_price > 0) {
                  discountPricesCount++;
                }
              }
            }
          }
        }

        if (onlineMerchantPrices != null) {
          for (Object onlineMerchantPrice : onlineMerchantPrices) {
            MerchantWithCheckoutPrices offer = (MerchantWithCheckoutPrices) onlineMerchantPrice;
            int status = offer.merchant.getStatus();
            if (status == 0 || status == 1 || status == 2 || status == 3) {
              int itemsCountAux = merchantCount[offer.merchant.getStatus()] + 1;
              merchantCount[offer.merchant.getStatus()] = itemsCountAux;
            }
          }
        }

        eventTracker.track(Analytics.AnalyticsEvent.BUYING_OPTIONS_SCREEN_SHOW, "Merchants status 0 count", merchantCount[0], "Merchants status 1 count", merchantCount[1],
            "Merchants status 2 count", merchantCount[2],
            "Merchants status 3 count", merchantCount[3],
            "Discounted prices count", discountPricesCount);

      } else {
        // Without cached offers the list stays empty, with nested scrolling turned off.
        offersRecycler.setNestedScrollingEnabled(false);
      }
    }
  }

  public final void sortOffers() {
    // Does nothing, not even tracking, when no OffersAdapter is attached.
    if (offersRecycler.getAdapter() instanceof OffersAdapter) {
      OffersAdapter adapter = (OffersAdapter) offersRecycler.getAdapter();
      if (sortByRecommended) {
        eventTracker.track(Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_SORT, "Sort by", "Recommended");
        int position = 0;
        // Restores "Recommended" order by writing sortableItems back slot by slot. The VC_ITEM
        // section holds the same items, so its size matches.
        for (OfferItem offerItem : sortableItems) {
          adapter.sections.get(OfferType.VC_ITEM).set(position, offerItem);
          position++;
        }
        adapter.notifyDataSetChanged();
      } else {
        eventTracker.track(Analytics.AnalyticsEvent.BUYING_OPTIONS_BUTTON_SORT, "Sort by", "Lowest price");
        // Sorts the section list in place. sortableItems is a separate list and keeps the original
        // order for a later switch back.
        Collections.sort(adapter.sections.get(OfferType.VC_ITEM), new PriceComparator(this));
        adapter.notifyDataSetChanged();
      }
    }
  }

  public static CheckoutPriceBackend cheapestPrice(ArrayList prices) {
    // Linear scan with a strict comparison, so the first of equal amounts wins. For example,
    // amounts 12.5, 9.9, 9.9 return the second price. An empty list returns null.
    double minPriceAmount = Double.MAX_VALUE;
    CheckoutPriceBackend minPrice = null;

    for (Object price1 : prices) {
      CheckoutPriceBackend price = (CheckoutPriceBackend) price1;
      if (price.amount < minPriceAmount) {
        minPriceAmount = price.amount;
        minPrice = price;
      }
    }
    return minPrice;
  }

  public static String getVintageLabel(Resources resources, String vintageYear, Wine wine) {
    // A non-empty year gives the formatted year label. An empty year gives the unknown-vintage
    // label only for vintage or mixed-vintage wines, and "" otherwise, including when wine is
    // null.
    String vintageLabel = "";

    if (!TextUtils.isEmpty(vintageYear)) {
      vintageLabel = TextUtils.isEmpty(vintageYear)
          ? resources.getString(R.string.vintage_unknown_vintage)
          : resources.getString(R.string.vintage_year, vintageYear);
    } else {
      if (wine != null) {
        // vintage and mixed-vintage wines without a year get the "Unknown vintage" label
        VintageType vintageType = wine.getVintage_type();
        if (VintageType.VINTAGE_WINE.equals(vintageType) || VintageType.MIXED_VINTAGE.equals(vintageType)) {
          vintageLabel = resources.getString(R.string.vintage_unknown_vintage);
        }
      }
    }
    return vintageLabel;
  }

  /**
   * One picker entry. highlightType is null for entries that came only from the selected-vintages
   * list.
   */
  public static final class VintageEntry {
    public final long vintageId;
    public final WineHighlightType highlightType;
    public final String vintageYear;

    public VintageEntry(long vintageId, WineHighlightType type, String vintageYear) {
      this.vintageId = vintageId;
      this.highlightType = type;
      this.vintageYear = vintageYear;
    }
  }

  /**
   * Opens the vintage details for the given vintage.
   *
   * @param sharedView the bottle image view handed to the launcher
   * @param screen the source screen that triggered the action
   */
  public static void loadBottleImage(FragmentActivity activity, long vintageId, ImageView sharedView, SearchSource screen) {
    // The id, shared view and source screen are all set on the launcher before openVintageDetails,
    // which is the last call.
    VintageLauncher launcher = new VintageLauncher(activity);
    launcher.setVintageId(vintageId);
    launcher.sharedView = sharedView;
    launcher.screen = screen;
    launcher.openVintageDetails();
  }

}
