/*
 * Shows one "super card" band on the market screen: a featured wine with its images, names, price,
 * reason text, an optional community review, a deal countdown and a feedback button.
 * loadCardAndNotify fetches the card list in a blocking request and turns each card into a
 * SuperCardItem. setCardText and applyRanking give each item its icon and reason text, and the
 * items are stored in the static superCardCache by card type before the callback receives the item
 * for the requested type. loadReviews fetches one helpful review per item in the background into
 * the static reviewCache and asks for a rebind, and onBindViewHolder reads that cache through
 * bindReviewSection. Both caches are static, so all instances of every subclass share them;
 * subclasses supply only the title and subtitle.
 */
package app.market.band;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.RankingItem;
import com.soltator.databasemanager.vivinomodels.Region;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.VintageRanking;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.jsonModels.Card;
import com.soltator.jsonModels.CountryManager;
import com.soltator.jsonModels.SuperCardResponse;
import com.soltator.elbevik.R;
import com.soltator.restmanager.jsonModels.MarketBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.restmanager.vivinomodels.WineryBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ReviewViewHelper;
import com.soltator.views.TextUtils;
import com.soltator.views.ViewUtils;

import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import executors.TaskExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import analytics.Analytics;
import app.campaign.SignalManager;
import app.clubs.binders.BaseMarketBandAdapter;
import app.click.ActionClickListener;
import app.dispatch2.DispatchTask;
import app.dispatch5.DeferredAction;
import app.locale.LocaleProvider;
import app.orders.ImageLoadTask;
import app.orders.SignalsClickListener;
import app.ui2.AppConfigManager;
import app.ui2.CountryQueries;
import app.ui2.FeatureFlag;
import app.ui2.MentionTextHelper;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.PriceBadgeHelper;
import model.VintageUtils;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import network2.ApiClient;
import on.BandType;
import market.MarketScreenState;
import soltator.database.DatabaseHelper;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public abstract class SuperCardAdapter extends BaseMarketBandAdapter {
    /**
     * Holds one item per card type, filled by loadCardAndNotify only while empty. Once any card is
     * cached, no later call fetches again, and a type missing from the response stays missing.
     */
    public static final HashMap<BandType, SuperCardItem> superCardCache;
    /**
     * Set by loadCardAndNotify only when a deal card is present and the country lookup succeeds.
     * The deal card reads its user alias and avatar from here when it is bound.
     */
    public static CountryManager countryManager;
    /**
     * Shared by all instances. Each constructor sets its zone to UTC again.
     */
    public static final SimpleDateFormat timeFormat;
    /**
     * Keyed by SuperCardItem. That class defines no equals or hashCode, so keys match by instance
     * identity, and only the exact objects held in superCardCache find their review.
     */
    public static final HashMap<SuperCardItem, ReviewBackend> reviewCache;
    /**
     * Matches a run of two or more line breaks, each optionally preceded by a carriage return. The
     * replacement "$1" keeps only the last captured break.
     */
    public static final Pattern multiNewlinePattern;
    /**
     * At most one timer per adapter. onBindViewHolder cancels the previous one before starting
     * another.
     */
    public DealCountdownTimer countDownTimer;
    /**
     * Makes the "show band" analytics event fire only on the first bind of this adapter instance.
     */
    public boolean bandTracked;
    public final boolean isCorkTheme;
    public final FragmentActivity context;

    public SuperCardAdapter(EnumMapBindAdapter baseChapterAdapter, FragmentActivity context, boolean isCorkTheme) {
        super(baseChapterAdapter);
        SuperCardAdapter.timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.context = context;
        this.isCorkTheme = isCorkTheme;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The shared container layout serves every card type. Per-type differences are applied
        // while binding.
        View customView = inflateCard(parent, R.layout.super_card_item_container_margin);
        return new MarketScreenState(customView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MarketScreenState holder = (MarketScreenState) viewHolder;
        final SuperCardItem superCardItem = (SuperCardItem) getItem(position);
        // Sends the analytics event once, with the card type of whichever item is bound first and
        // the band's selected index.
        if (!bandTracked) {
            bandTracked = true;
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Today-supercard", "Card type", superCardItem.cardType, "Position of the band", getSelectedIndex());
        }
        // Holders are recycled, so every view this method may change is reset here before the
        // item's data is applied.
        holder.card.setVisibility(View.VISIBLE);
        holder.cardImage.setImageResource(R.drawable.winecard_red_placeholder);
        holder.container.setBackgroundColor(holder.container.getContext().getColor(R.color.glass_light));
        holder.titleView.setText("");
        holder.subtitleView.setText("");

        // Only these seven card types are shown. Any other type hides the card view, but the
        // binding below still runs.
        if (BandType.SUPER_CARD_NUMBER_ONE_WINE.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_TOPLIST.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_ML_RECOMMENDATION.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_FAVORITE_REGIONAL_STYLE.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_WORTH_TASTING_AGAIN.equals(superCardItem.cardType) ||
                BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(superCardItem.cardType)) {
            holder.card.setVisibility(View.VISIBLE);
        } else {
            holder.card.setVisibility(View.GONE);
        }

        // The deal card starts from the dark placeholder instead of the red one.
        if (BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(superCardItem.cardType)) {
            holder.cardImage.setImageResource(R.drawable.winecard_dark_placeholder);
        }

        holder.titleView.setText(getTitle());
        holder.subtitleView.setText(getSubtitle());

        // Optional sections start hidden. Later steps turn them on only when the item has the data
        // for them, such as a review, a reason text or an active deal.
        holder.ratingStars.setVisibility(View.INVISIBLE);
        holder.ratingLabel.setVisibility(View.INVISIBLE);
        holder.hintView.setVisibility(View.INVISIBLE);
        holder.reviewRating.setVisibility(View.GONE);
        holder.reviewUserName.setVisibility(View.GONE);
        holder.detailsGroup.setVisibility(View.GONE);
        holder.userGroup.setVisibility(View.GONE);
        holder.reasonView.setVisibility(View.GONE);
        holder.countdownContainer.setVisibility(View.GONE);

        final VintageBackend vintage = superCardItem.vintage;
        if (vintage != null) {
            TaskExecutor.runOnce(new DispatchTask(20, vintage, holder));

            final WineBackend superCardItemWine = vintage.wine;
            final ImageView backgroundImageView = holder.backgroundImageView;
            WineryBackend backgroundWinery;
            WineImageBackend backgroundImage;
            Uri imageUri;
            // The winery's background image is used first, and the region's only when the wine has
            // no winery or the winery has no background image. If the winery image exists but has
            // no usable variation, the placeholder is used and the region image is not tried.
            if (superCardItemWine != null && (backgroundWinery = superCardItemWine.winery) != null
                    && (backgroundImage = backgroundWinery.background_image) != null) {
                int imageDensityMode = VintageUtils.imageDensityMode;
                // Below xxxhdpi the medium variation is preferred, otherwise the large one
                if (CoreApplication.instance.getResources().getDisplayMetrics().densityDpi < 640) {
                    ImageVariations variations = backgroundImage.variations;
                    if (variations == null) {
                        imageUri = null;
                    } else {
                        imageUri = variations.medium;
                        if (imageUri == null) {
                            imageUri = variations.large;
                        }
                    }
                } else {
                    ImageVariations variations = backgroundImage.variations;
                    if (variations == null) {
                        imageUri = null;
                    } else {
                        imageUri = variations.large;
                        if (imageUri == null) {
                            imageUri = variations.medium;
                        }
                    }
                }
                // centerCrop with fit scales the image to fill the view's measured size and crops
                // the overflow.
                if (imageUri != null) {
                    RequestCreator load2 = Picasso.get().load(imageUri);
                    load2.centerCrop();
                    load2.fit();
                    load2.into(backgroundImageView, null);
                }
            } else if (superCardItemWine != null) {
                RegionBackend wineRegion = superCardItemWine.region;
                if (wineRegion != null) {
                    WineImageBackend regionBackgroundImage = wineRegion.background_image;
                    if (regionBackgroundImage != null) {
                        int imageDensityMode = VintageUtils.imageDensityMode;
                        if (CoreApplication.instance.getResources().getDisplayMetrics().densityDpi < 640) {
                            ImageVariations variations = regionBackgroundImage.variations;
                            if (variations == null) {
                                imageUri = null;
                            } else {
                                imageUri = variations.medium;
                                if (imageUri == null) {
                                    imageUri = variations.large;
                                }
                            }
                        } else {
                            ImageVariations variations = regionBackgroundImage.variations;
                            if (variations == null) {
                                imageUri = null;
                            } else {
                                imageUri = variations.large;
                                if (imageUri == null) {
                                    imageUri = variations.medium;
                                }
                            }
                        }
                        if (imageUri != null) {
                            RequestCreator load2 = Picasso.get().load(imageUri);
                            load2.centerCrop();
                            load2.fit();
                            load2.into(backgroundImageView, null);
                        }
                    } else {
                        imageUri = null;
                    }
                } else {
                    imageUri = null;
                }
            } else {
                imageUri = null;
            }
            // A null URI at this point covers every branch above that found no usable image. The
            // placeholder chosen for the vintage is then loaded through MoodImageCallback without
            // a fade.
            if (imageUri == null) {
                Uri placeholderUri = VintageUtils.getPlaceholderUri(vintage);
                RequestCreator load2 = Picasso.get().load(placeholderUri);
                load2.noFade();
                load2.into(new MoodImageCallback(backgroundImageView));
            }
            // Exactly one bottle view is shown. With an image URI, the secondary view inside
            // imageGroup gets it; otherwise the primary view is shown and handed to a deferred
            // action. bottleImage ends up pointing at the visible one and is passed to the click
            // listeners below.
            ImageView bottleImage = holder.primaryImage;
            bottleImage.setVisibility(View.GONE);
            holder.imageGroup.setVisibility(View.GONE);
            Uri vintageImageUri = VintageUtils.getVintageImageUri(vintage);
            if (vintageImageUri != null) {
                holder.imageGroup.setVisibility(View.VISIBLE);
                bottleImage = holder.secondaryImage;
                bottleImage.post(new ImageLoadTask(vintageImageUri, bottleImage, 1));
            } else {
                bottleImage.setVisibility(View.VISIBLE);
                bottleImage.post(new DeferredAction(25, vintage, bottleImage));
            }

            // Text and flag are cleared first, so a recycled holder keeps no names from an earlier
            // wine when this vintage lacks a winery or region.
            holder.vintageNameView.setText("");
            holder.wineryNameView.setText("");
            holder.regionNameView.setText("");
            holder.countryFlagView.setImageDrawable(null);
            if (vintage.wine != null) {
                holder.vintageNameView.setText(
                        VintageUtils.getVintageName(superCardItem.vintage));
                final Winery winery = vintage.wine.winery;
                if (winery != null) {
                    holder.wineryNameView.setText(winery.getName());
                }
                final Region region = vintage.wine.region;
                // Both the flag and the "region, country" text need a non-empty country code. The
                // region text also needs a non-empty region name.
                if (region != null && !android.text.TextUtils.isEmpty(region.getCountry())) {
                    holder.countryFlagView.setImageDrawable(
                            ViewUtils.getCountryFlagDrawable(holder.countryFlagView.getContext(),
                                    vintage.wine.region.getCountry()));
                    if (!android.text.TextUtils.isEmpty(vintage.wine.region.getName())) {
                        holder.regionNameView.setText(holder.regionNameView.getResources().getString(R.string.region_country, vintage.wine.region.getName(),
                                CountryQueries.getCountryNameByCode(
                                        vintage.wine.region.getCountry())));
                    }
                }
            }

            // The price, strike-through price and badges start hidden, and are shown only when a
            // usable price is found.
            holder.priceView.setVisibility(View.GONE);
            holder.avgPriceView.setVisibility(View.GONE);
            PriceBadgeHelper.hideBadges(holder.priceBadgeContainer);
            PriceAvailabilityBackend priceBackend = null;
            Long id = null;
            // Prefers the price entry keyed by this vintage's id. Otherwise it takes whichever key
            // the map's iterator yields first; for example, with vintage 42 and entries {7, 9},
            // the first key the iterator returns is used and its id drives the badges in
            // bindPrice.
            if (superCardItem.price != null && superCardItem.price.market != null && superCardItem.price.market.currency != null &&
                    superCardItem.price.vintages != null && !superCardItem.price.vintages.isEmpty()) {
                if (superCardItem.price.vintages.containsKey(vintage.getId())) {
                    priceBackend = superCardItem.price.vintages.get(vintage.getId());
                    id = vintage.getId();
                } else {
                    id = superCardItem.price.vintages.keySet().iterator().next();
                    priceBackend = superCardItem.price.vintages.get(id);
                }
            }
            // Price types outside the allowed set leave the price hidden, though id may already be
            // set.
            if (priceBackend != null && priceBackend.price != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceBackend.price.type)) {
                holder.priceView.setPrice(priceBackend.price.amount, superCardItem.price.market.currency);
                bindPrice(id, holder, priceBackend.price.discounted_from, superCardItem.price.market.currency);
                holder.priceView.setOnClickListener(new ActionClickListener(25, this, priceBackend));
                holder.priceView.setVisibility(View.VISIBLE);
            }

            holder.noteView.setText(null);
            holder.background.setBackgroundColor(holder.background.getContext().getColor(R.color.glass_light));

            // Invisible rather than gone, so the layout keeps the icon's space even without an
            // icon.
            holder.iconView.setVisibility(View.INVISIBLE);
            if (superCardItem.iconRes != null) {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.iconView.setImageDrawable(AppCompatResources.getDrawable(holder.iconView.getContext(), superCardItem.iconRes));
                // The deal icon is fetched a second time and tinted with the barrel colour.
                if (BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(superCardItem.cardType)) {
                    Drawable resolve = AppCompatResources.getDrawable(holder.iconView.getContext(), superCardItem.iconRes);
                    if (resolve != null) {
                        DrawableCompat.setTint(resolve, holder.iconView.getContext().getColor(R.color.barrel));
                        holder.iconView.setImageDrawable(resolve);
                    }
                }
            }

            holder.reviewBadge.setVisibility(View.GONE);

            // In the default theme the deal card swaps in its own background colours and may show
            // the current user. In the cork theme it keeps the glass colours and shows the review
            // section instead of the offer title.
            if (BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(superCardItem.cardType)) {
                holder.noteView.setText(null);
                if (!isCorkTheme) {
                    holder.background.setBackgroundColor(holder.background.getContext().getColor(R.color.cork_bright));
                    holder.container.setBackgroundColor(holder.container.getContext().getColor(R.color.barrel_bright));
                    // The user block appears only after loadCardAndNotify has fetched a country
                    // manager that includes a user.
                    if (countryManager != null && countryManager.user != null) {
                        holder.userAliasView.setText(countryManager.user.getAlias());

                        holder.reviewBadge.setVisibility(View.VISIBLE);
                        RequestCreator load3 = Picasso.get().load(VintageUtils.getImageUri(countryManager.user.image.variations));
                        load3.fit();
                        com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(load3);
                        load3.transform(PicassoHelper.profileImageTransformation);
                        load3.error(PicassoHelper.getUserPlaceholderImage());
                        load3.into(holder.reviewBadge, null);
                        holder.userGroup.setVisibility(View.VISIBLE);
                    }
                }
                // Without checkout price metadata the deal card shows no offer title, no
                // strike-through price and no countdown.
                if (superCardItem.metadata != null && superCardItem.metadata.checkout_price != null) {
                    if (isCorkTheme) {
                        bindReviewSection(superCardItem, holder);
                    } else if (superCardItem.metadata.checkout_price.deal != null &&
                            superCardItem.metadata.checkout_price.deal.promo_page_information != null) {
                        holder.noteView.setText(superCardItem.metadata.checkout_price.deal.promo_page_information.offer_title);
                    }

                    // Overrides the strike-through text set by the generic price step, using the
                    // checkout currency and not the market's.
                    if (superCardItem.metadata.checkout_price.discount_from_price != null) {
                        bindPrice(id, holder, superCardItem.metadata.checkout_price.discount_from_price, superCardItem.metadata.checkout_price.currency);
                    }

                    // Epoch milliseconds do not depend on the calendar's zone, so date1 is simply
                    // the current instant.
                    Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                    long timeInMillis = instance.getTimeInMillis();
                    Date date1 = new Date(timeInMillis);
                    if (superCardItem.metadata.checkout_price.deal != null &&
                            superCardItem.metadata.checkout_price.deal.promo_page_information != null &&
                            superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date != null) {
                        // The countdown area appears only for offers that have not yet ended;
                        // expired offers leave it hidden.
                        if (superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.after(date1)) {
                            holder.countdownContainer.setVisibility(View.VISIBLE);
                            holder.detailsGroup.setVisibility(View.VISIBLE);
                            long time = superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime() - date1.getTime();
                            long millis = TimeUnit.DAYS.toMillis(1);
                            // Under 24 hours left, a live timer starts from the remaining
                            // milliseconds. For example, an end 5 hours away starts it with
                            // 18,000,000 ms. With a day or more left, the text is set once and not
                            // updated.
                            if (time < millis) {
                                holder.countdownText.setText(formatCountdown(holder.countdownText.getResources(), superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime()));
                                // Stops the timer from an earlier bind so two timers never drive
                                // countdown views at once.
                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                    countDownTimer = null;
                                }
                                String remainingTime = String.valueOf(superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime() - date1.getTime());
                                countDownTimer = new DealCountdownTimer(this, Long.parseLong(remainingTime), holder, superCardItem);
                                countDownTimer.start();
                            } else {
                                holder.countdownText.setText(formatCountdown(holder.countdownText.getResources(), superCardItem.metadata.checkout_price.deal.promo_page_information.offer_end_date.getTime()));
                            }
                        }
                    }
                }
            } else {
                // Every non-deal card shows the cached review, if loadReviews has stored one for
                // this item.
                bindReviewSection(superCardItem, holder);
            }

            // item.text comes from setCardText. When it is empty the reason line stays hidden.
            if (!android.text.TextUtils.isEmpty(superCardItem.text)) {
                holder.reasonView.setText(superCardItem.text);
                holder.reasonView.setVisibility(View.VISIBLE);
                holder.detailsGroup.setVisibility(View.VISIBLE);
            }

            // The listener gets the bottle view that is actually visible and the price entry
            // chosen above, which may be null.
            TodaySuperCardClickListener clickListener = new TodaySuperCardClickListener(this, superCardItem, bottleImage, priceBackend);
            holder.itemView.setOnClickListener(clickListener);

            // Cleared first so a recycled holder keeps no listener or visibility from an earlier
            // item.
            holder.responseButton.setVisibility(View.GONE);
            holder.responseButton.setOnClickListener(null);
            if (SignalManager.getInstance().wineSignalsActive) {
                holder.responseButton.setVisibility(View.VISIBLE);
                // A wine already liked shows the positive state with no click listener, so it
                // cannot be answered again here.
                if (SignalManager.getInstance().hasPositiveWineSignal(superCardItem.id)) {
                    holder.responseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_positive_response, 0, 0, 0);
                    holder.responseButton.setText(R.string.you_like_this_recommendation);
                    holder.responseButton.setBackgroundColor(holder.responseButton.getContext().getColor(R.color.cash_bright));
                } else {
                    holder.responseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.super_card_neutral_response, 0, 0, 0);
                    holder.responseButton.setText(R.string.do_you_like_this_recommendation);
                    holder.responseButton.setPaintFlags(holder.responseButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    holder.responseButton.setBackgroundColor(holder.responseButton.getContext().getColor(R.color.glass_backdrop));
                    // Only the neutral state is clickable. Its listener receives the item, vintage
                    // and visible bottle view.
                    SignalsClickListener signalsClickListener = new SignalsClickListener(this, superCardItem, vintage, bottleImage, 1);
                    holder.responseButton.setOnClickListener(signalsClickListener);
                }
            }
        }
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        loadCardAndNotify(getBandSection(), callback);
    }

    @Override
    public final String getBandType() {
        return "Today-supercard";
    }

    /**
     * Heading text shown above the card for this band.
     */
    public abstract String getTitle();

    /**
     * Secondary heading text shown under the title.
     */
    public abstract String getSubtitle();

    /**
     * Starts one request per item that has a vintage with a wine and no cached review. Responses
     * arrive later through Retrofit callbacks. Nothing marks a request as in flight, so calling
     * again before a response arrives sends another request for the same item.
     */
    public final synchronized void loadReviews(List<SuperCardItem> list) {
        if (list.isEmpty()) {
            return;
        }
        for (final SuperCardItem item : list) {
            if (item.vintage == null || item.vintage.wine == null) {
                continue;
            }
            final VintageBackend vintage = item.vintage;
            // The year is passed only when it parses as a base-10 integer. Otherwise it is null,
            // and the request asks for reviews of the wine without a year.
            Integer year;
            if (!android.text.TextUtils.isEmpty(vintage.getYear()) && !android.text.TextUtils.isEmpty(vintage.getYear())) {
                try {
                    year = Integer.parseInt(vintage.getYear(), 10);
                } catch (final NumberFormatException ignored) {
                    year = null;
                }
            } else {
                year = null;
            }
            if (!reviewCache.containsKey(item)) {
                ApiClient.getInstance().getApi().getHelpfulCommunityWineReviews(vintage.wine.getId(), year,
                        1).enqueue(new Callback<List<ReviewBackend>>() {
                    @Override
                    public void onResponse(final Call<List<ReviewBackend>> call, final Response<List<ReviewBackend>> response) {
                        if (response.isSuccessful()) {
                            final List<ReviewBackend> body;
                            if ((body = response.body()) != null && !body.isEmpty()) {
                                // Only the first review of a successful, non-empty response is
                                // kept. Failures and empty bodies leave the item uncached, so a
                                // later call will request it again.
                                reviewCache.put(item, body.get(0));
                                // The index is the item's position within the list passed to this
                                // method, and is used as the adapter position to rebind.
                                final int index = list.indexOf(item);
                                notifyItemChanged(index);
                            }
                        }
                    }

                    @Override
                    public void onFailure(final Call<List<ReviewBackend>> call, final Throwable t) {
                    }
                });
            }
        }
    }

    /**
     * Does nothing until reviewCache holds a review for this exact item. It then shows the rating,
     * the reviewer's name and badge, and the note.
     */
    public static void bindReviewSection(final SuperCardItem superCardItem, final MarketScreenState marketScreenState) {
        final ReviewBackend reviewBackend = SuperCardAdapter.reviewCache.get(superCardItem);
        if (reviewBackend != null) {
            ReviewViewHelper.setRatingTextAndIcon(marketScreenState.reviewRating, reviewBackend.getRating());
            marketScreenState.reviewRating.setVisibility(View.VISIBLE);
            marketScreenState.reviewBadge.setVisibility(View.VISIBLE);
            ReviewViewHelper.setUserNameAndBadgeWithRatingCount(reviewBackend, marketScreenState.reviewUserName, marketScreenState.reviewBadge, null);
            marketScreenState.reviewUserName.setVisibility(View.VISIBLE);
            if (reviewBackend.getNote() != null) {
                // Collapses blank-line runs into one line break; for example, "Great\n\n\nwine"
                // becomes "Great\nwine".
                String replaceAll = SuperCardAdapter.multiNewlinePattern.matcher(reviewBackend.getNote()).replaceAll("$1");
                marketScreenState.noteView.setText(replaceAll);
                MentionTextHelper.getInstance().setMentionText(marketScreenState.noteView, false);
                CharSequence text = marketScreenState.noteView.getText();
                SpannableString text2 = new SpannableString(text);
                // Measures the rating view unconstrained so its width is known even before layout
                // has run.
                marketScreenState.reviewRating.measure(0, 0);
                float n = marketScreenState.reviewRating.getMeasuredWidth() + ViewUtils.dipToPixelNew(marketScreenState.noteView.getContext(), 4.0f);
                // Indent the first line so the note starts after the rating badge
                if (text2.length() > 0) {
                    // Indents only the first line by the rating width plus 4 dp, so the note wraps
                    // around the rating badge while later lines start at the left edge. The flag
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                    text2.setSpan(new LeadingMarginSpan.Standard((int) n, 0), 0, 1, 33);
                }
                marketScreenState.noteView.setText(text2);
            }
        }
    }

    /**
     * Takes an absolute end time in epoch milliseconds and returns the time left until then as
     * localized day/hour/minute text. Callers pass only future end times.
     */
    public static String formatCountdown(Resources resources, long m) {
        Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timeInMillis = instance.getTimeInMillis();
        m -= timeInMillis;
        // Splits the remainder into whole days, hours within the day, minutes within the hour and
        // seconds. For example, 90,000,000 ms gives 1 day, 1 hour, 0 minutes and 0 seconds.
        long millis = TimeUnit.MILLISECONDS.toDays(m);
        long millis2 = TimeUnit.MILLISECONDS.toHours(m) % TimeUnit.DAYS.toHours(1);
        long millis3 = TimeUnit.MILLISECONDS.toMinutes(m) % TimeUnit.HOURS.toMinutes(1);
        long millis4 = TimeUnit.MILLISECONDS.toSeconds(m) % TimeUnit.MINUTES.toSeconds(1);
        String.format("%02d:%02d:%02d:%02d", millis, millis2, millis3, millis4);

        String str;
        // Under one day shows hours and minutes; for example, 3,720,000 ms gives "1 hr : 2 mins"
        // in the n_hrs and n_mins plurals.
        if (millis == 0L) {
            int n = (int) millis2;
            Object[] array = new Object[1];
            array[0] = millis2;
            StringBuilder sb = new StringBuilder();
            sb.append(resources.getQuantityString(R.plurals.n_hrs, n, array));
            sb.append(" : ");
            int n2 = (int) millis3;
            Object[] array2 = new Object[1];
            array2[0] = millis3;
            sb.append(resources.getQuantityString(R.plurals.n_mins, n2, array2));
            str = sb.toString();
        } else if (millis == 1L || (millis == 2L && millis2 == 0L)) {
            if (millis == 2L) {
                millis2 = 24;
            }
            Object[] array3 = new Object[1];
            array3[0] = millis2;
            str = resources.getQuantityString(R.plurals.market_1_day_y_hours_plural, (int) millis2, array3);
        } else {
            int n3 = (int) millis2;
            Object[] array4 = new Object[2];
            array4[0] = millis;
            array4[1] = millis2;
            str = resources.getQuantityString(R.plurals.market_z_days_y_hours_plural, n3, array4);
        }
        return str;
    }

    /**
     * Uses blocking Retrofit calls, so it must run off the main thread. Any exception during the
     * fetch is logged and swallowed, and the callback is still invoked: onLoaded with the cached
     * item for type, or onError when none exists.
     */
    public final void loadCardAndNotify(BandType type, LoadCallback callback) {
        // The fetch runs only while the cache is empty, so a response that yields no cacheable
        // card lets the next call try again.
        if (superCardCache.isEmpty()) {
            try {
                Response<SuperCardResponse> superCards = ApiClient.getInstance().getApi().getSuperCards().execute();
                if (superCards.isSuccessful()) {
                    SuperCardResponse superCardResponse = superCards.body();
                    if (superCardResponse != null) {
                        List<Card> list = superCardResponse.cards;
                        if (list != null && !list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                Card card = list.get(i);
                                SuperCardItem superCardItem = new SuperCardItem();
                                superCardItem.cardType = card.cardType;
                                superCardItem.price = card.price;
                                superCardItem.metadata = card.metadata;
                                superCardItem.vintage = card.vintage;
                                superCardItem.userVintage = card.user_vintage;

                                // Cards that carry only a user vintage use that entry's vintage,
                                // so later steps can treat every card the same.
                                if (superCardItem.vintage == null && superCardItem.userVintage != null && superCardItem.userVintage.vintage != null) {
                                    superCardItem.vintage = superCardItem.userVintage.vintage;
                                }

                                VintageBackend dbVintage = superCardItem.vintage;
                                // Cards without any vintage are never cached, so a lookup of their
                                // type ends in onError.
                                if (dbVintage != null) {
                                    VintageUtils.prepareVintage(dbVintage, false);
                                    Context context = this.context;
                                    if (context != null) {
                                        // The reason text and icon are set before caching; if the
                                        // adapter has no context, the item is cached without them.
                                        setCardText(context.getResources(), superCardItem);
                                    }

                                    // Keyed by type, so a later card of the same type in the
                                    // response replaces an earlier one.
                                    superCardCache.put(card.cardType, superCardItem);
                                    PriceAvailabilityResponse priceAvailabilityResponse = superCardItem.price;
                                    if (priceAvailabilityResponse != null) {
                                        MarketBackend market = priceAvailabilityResponse.market;
                                        if (market != null) {
                                            if (market.currency != null) {
                                                Map<Long, PriceAvailabilityBackend> vintages = priceAvailabilityResponse.vintages;
                                                if (vintages != null && !vintages.isEmpty()) {
                                                    dbVintage = superCardItem.vintage;
                                                    if (dbVintage != null) {
                                                        PriceAvailabilityBackend requestedPriceBackend = null;
                                                        Long vintageId = null;
                                                        // Uses the same vintage-id-first,
                                                        // otherwise-first-key choice as onBindViewHolder, so
                                                        // the stored entry matches the id that bindPrice
                                                        // later loads from the database.
                                                        if (superCardItem.price.vintages.containsKey(dbVintage.getId())) {
                                                            requestedPriceBackend = superCardItem.price.vintages.get(dbVintage.getId());
                                                            vintageId = dbVintage.getId();
                                                        } else {
                                                            Iterator<Long> iterator = superCardItem.price.vintages.keySet().iterator();
                                                            vintageId = iterator.next();
                                                            requestedPriceBackend = superCardItem.price.vintages.get(vintageId);
                                                        }
                                                        PriceAvailabilityHelper.savePriceAvailability(vintageId, requestedPriceBackend, superCardItem.price.market);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    try {
                                        // The country manager is requested only for the deal card.
                                        // The saved country code fills both country arguments, and
                                        // the state may be null.
                                        if (BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(superCardItem.cardType)) {
                                            String string = CoreApplication.instance.getPreferences().getString("pref_key_country", "");
                                            String string2 = CoreApplication.instance.getPreferences().getString("pref_key_state", null);
                                            // Without a saved country the request is skipped, and
                                            // countryManager keeps any earlier value.
                                            if (!android.text.TextUtils.isEmpty(string)) {
                                                Response<CountryManager> body = ApiClient.getInstance().getApi().getCountryManager(string, string, string2).execute();
                                                if (body.isSuccessful()) {
                                                    countryManager = body.body();
                                                }
                                            }
                                        }
                                    } catch (final IOException ignored) {
                                    }
                                    // Reviews are requested one item at a time, right after that
                                    // item is cached. The lock on this is re-entrant with the
                                    // synchronized loadReviews.
                                    synchronized (this) {
                                        loadReviews(Arrays.asList(superCardItem));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (final Exception ex) {
                Log.e("h0", "Exception: " + ex);
            }
        }

        // Runs whether or not a fetch happened, so cached data answers every call after the first
        // successful load.
        final SuperCardItem item = superCardCache.get(type);
        if (item != null) {
            callback.onLoaded(item);
        } else {
            callback.onError();
        }
    }

    /**
     * Sets iconRes and text on the item according to its card type. Types not listed here keep
     * both null.
     */
    public final void setCardText(Resources resources, SuperCardItem item) {
        // Top-list cards get their icon unconditionally. Text is set only when the metadata has a
        // named top list and a rank; otherwise it stays null and no reason line is shown.
        if (BandType.SUPER_CARD_NUMBER_ONE_WINE.equals(item.cardType) || BandType.SUPER_CARD_TOPLIST.equals(item.cardType)) {
            item.iconRes = R.drawable.ic_toplist_24;
            Card.Metadata metadata = item.metadata;
            if (metadata != null) {
                TopList topList = metadata.toplist;
                if (topList != null && !android.text.TextUtils.isEmpty(topList.getName())) {
                    Card.Metadata metadata2 = item.metadata;
                    if (metadata2.toplistRank != null) {
                        item.text = resources.getString(R.string.ranked_x_in_y, metadata2.toplistRank, metadata2.toplist.getName());
                        return;
                    }
                }
            }
        } else if (BandType.SUPER_CARD_ML_RECOMMENDATION.equals(item.cardType)) {
            item.iconRes = R.drawable.ic_magic_24;
            item.text = resources.getString(R.string.based_on_your_taste_and_the_magic_of_deep_soltator_knowledge);
        } else if (BandType.SUPER_CARD_FAVORITE_REGIONAL_STYLE.equals(item.cardType)) {
            Card.Metadata metadata = item.metadata;
            if (metadata != null) {
                UserWineStyle userWineStyle = metadata.user_wine_style;
                // The style line needs more than two ratings with an average of at least 3.8. For
                // example, 3 ratings averaging 4.1 qualify, while 2 ratings averaging 4.5 do not,
                // and a card that fails the test keeps no icon and no text.
                if (userWineStyle != null && userWineStyle.getRatings_count() > 2 && item.metadata.user_wine_style.getRatings_average() >= 3.8d) {
                    item.iconRes = R.drawable.ic_your_style_24;
                    item.text = resources.getString(R.string.one_of_your_favorite_styles_x_ratings_with_an_average_rating_of_y, item.metadata.user_wine_style.getRatings_count(), item.metadata.user_wine_style.getRatings_average());
                }
            }
        } else if (BandType.SUPER_CARD_BEST_FROM_YOUR_WISH_LIST.equals(item.cardType)) {
            item.iconRes = R.drawable.ic_wishlisted_24;
            // A strong ranking takes precedence over the wish-list wording, and applyRanking then
            // also replaces the icon.
            applyRanking(resources, item.vintage, item);
            if (item.text == null) {
                Card.Metadata metadata = item.metadata;
                if (metadata != null && metadata.wishlisted_at != null) {
                    // Formats the wish-list date with the device default locale, e.g. "March 05,
                    // 2021"-style month, day and year.
                    item.text = resources.getString(R.string.you_wish_listed_this_wine_in_x, new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault()).format(item.metadata.wishlisted_at));
                } else {
                    item.text = resources.getString(R.string.you_wish_listed_this_wine);
                }
            }
        } else if (BandType.SUPER_CARD_WORTH_TASTING_AGAIN.equals(item.cardType)) {
            item.iconRes = R.drawable.ic_best_vintage_24;
            applyRanking(resources, item.vintage, item);
            if (item.text == null) {
                // The user's own rating appears with one decimal, and the review date is formatted
                // in the app's locale. Without a positive rating and a creation date, the generic
                // "best of the wines you tasted" line is used.
                if (item.userVintage != null && item.userVintage.review != null && item.userVintage.review.getRating() > 0 && item.userVintage.review.getCreated_at() != null) {
                    item.text = resources.getString(R.string.you_rated_this_wine_x_in_y, String.format("%.1f", item.userVintage.review.getRating()), new SimpleDateFormat("MMMM dd, yyyy", LocaleProvider.getInstance().getLocale()).format(item.userVintage.review.getCreated_at()));
                } else {
                    item.text = resources.getString(R.string.best_of_the_wines_you_tasted);
                }
            }
        } else if ("BEST_SOLTATOR_DEAL".equals(item.cardType) || BandType.SUPER_CARD_BEST_SOLTATOR_DEAL.equals(item.cardType)) {
            // The deal card gets only an icon here; its visible text comes from the deal metadata
            // at bind time.
            item.iconRes = R.drawable.ic_timer_24;
        }
    }

    /**
     * Sets item.text to a "top N%" highlight from the first ranking scope that qualifies. The
     * scopes are tried in the order global, country, region, winery, and qualify when their
     * percentage is from 1 to 9. Country and region also need a name. When text is set, the icon
     * becomes the social rating icon. If nothing qualifies, text stays as it was.
     */
    public final void applyRanking(Resources resources, VintageBackend vintage, SuperCardItem item) {
        VintageRanking vintageRanking = vintage.ranking;
        if (vintageRanking != null) {
            String regionName = null;
            String regionCountryName = null;
            String wineryName = null;
            if (vintage.wine != null) {
                final Region region = vintage.wine.region;
                final Winery winery = vintage.wine.winery;
                if (region != null) {
                    // The country is named in the app's locale. Only the region's country code
                    // decides which country it is, so code "fr" gives "France" in an English app.
                    regionCountryName =
                            new Locale(LocaleProvider.getInstance().getLocale().getLanguage(),
                                    region.getCountry()).getDisplayCountry(LocaleProvider.getInstance().getLocale());
                    regionName = region.getName();
                }
                if (winery != null) {
                    wineryName = winery.getName();
                }
            }
            // Global ranking wins over narrower scopes. For example, 5% globally shows the global
            // line even if the vintage is also 2% in its region.
            if (vintageRanking.getGlobal() != null && rankingPercent(
                    vintageRanking.getGlobal()) < 10 && rankingPercent(vintageRanking.getGlobal()) > 0) {
                item.text = resources.getString(R.string.highlights_top_rated_global, rankingPercent(vintageRanking.getGlobal()));
            } else if (vintageRanking.getCountry() != null && rankingPercent(
                    vintageRanking.getCountry()) < 10 && rankingPercent(vintageRanking.getCountry()) > 0 && regionCountryName != null) {
                item.text = resources.getString(R.string.highlights_top_rated, rankingPercent(vintageRanking.getCountry()), regionCountryName);
            } else if (vintageRanking.getRegion() != null && rankingPercent(
                    vintageRanking.getRegion()) < 10 && rankingPercent(vintageRanking.getRegion()) > 0 && regionName != null) {
                item.text = resources.getString(R.string.highlights_top_rated, rankingPercent(vintageRanking.getRegion()), regionName);
            } else if (vintageRanking.getWinery() != null && rankingPercent(
                    vintageRanking.getWinery()) < 10 && rankingPercent(vintageRanking.getWinery()) > 0) {
                item.text = resources.getString(R.string.highlights_top_rated_winery, rankingPercent(vintageRanking.getWinery()), wineryName);
            }
            // Checks item.text after the ranking step. This relies on text still being null on
            // entry, which holds for freshly built items.
            if (item.text != null) {
                item.iconRes = R.drawable.ic_social_rating_20;
            }
        }
    }

    /**
     * Turns a rank out of a total into a percentage clamped to 1..99. For example, rank 3 of 200
     * gives 1.5, which rounds to 2. Rank 1 of 1000 gives 0.1%, raised to 1. Rank 995 of 1000
     * rounds to 100, capped at 99.
     */
    public final int rankingPercent(RankingItem r) {
        float n = -1;
        final long m = r.total;
        final long n2 = r.rank;
        // A rank above the total or a non-positive total leaves n at -1, so the method returns
        // -100. That value fails every "greater than 0" check in applyRanking.
        if (n2 <= m && m > 0) {
            n = n2 / (float) m;
            final int round = Math.round(100 * n);
            // Rounding is done on 100 times the ratio, so the clamp works in whole percentage
            // points.
            if (round <= 1) {
                n = 0.01f;
            } else if (Math.round(100 * n) >= 99) {
                n = 0.99f;
            }
        }
        return Math.round(100 * n);
    }

    /**
     * True only when the remote config value for the flag is "test", ignoring case, and the app's
     * language code is "en"; any other combination returns false.
     */
    public static boolean isTestEnglish(final FeatureFlag featureFlag) {
        AppConfigManager instance = AppConfigManager.getInstance();
        final boolean equalsIgnoreCase = "test".equalsIgnoreCase(instance.getString(featureFlag.toString()));
        boolean b = false;
        if (equalsIgnoreCase) {
            final String languageCode = LocaleProvider.getInstance().getLanguageCode();
            final String en = "en";
            if (languageCode.equalsIgnoreCase(en)) {
                b = true;
            }
        }
        return b;
    }

    static {
        // The caches start empty at class load and live for the process; nothing in this class
        // clears them.
        multiNewlinePattern = Pattern.compile("(\\r?\\n){2,}");
        // Initial capacity 7 matches the seven card types that onBindViewHolder shows.
        superCardCache = new HashMap<>(7);
        reviewCache = new HashMap<>();
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
    }

    /**
     * Applies price badges from the stored price availability for vintage id n, when n is not
     * null. It then shows n2 as a struck-through earlier price when it is positive, formatted with
     * the given currency and the app locale.
     */
    public static void bindPrice(final Long n, final MarketScreenState marketScreenState, final Float n2, final Currency currency) {
        if (n != null) {
            // Reads the entry stored by PriceAvailabilityHelper.savePriceAvailability during
            // loadCardAndNotify.
            PriceBadgeHelper.applyPrice(DatabaseHelper.getPriceAvailabilityDao2().load(n), marketScreenState.priceBadgeContainer);
        }
        if (n2 != null && n2 > 0.0f) {
            marketScreenState.avgPriceView.setText(TextUtils.avgPriceFormatter(n2, currency, LocaleProvider.getInstance().getLocale()));
            // 0x10 is Paint.STRIKE_THRU_TEXT_FLAG, added to the existing flags so other paint
            // flags are kept.
            marketScreenState.avgPriceView.setPaintFlags(marketScreenState.avgPriceView.getPaintFlags() | 0x10);
            marketScreenState.avgPriceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Carries everything needed to bind one card: the server data plus the reason text and icon
     * derived by setCardText. It is mutable and shared through static caches, so changes made by
     * one adapter are seen by all.
     */
    public static final class SuperCardItem implements Serializable {
        public final String id;
        public Card.Metadata metadata;
        public PriceAvailabilityResponse price;
        public BandType cardType;
        public VintageBackend vintage;
        public UserVintageBackend userVintage;
        public String text;
        public Integer iconRes;

        public SuperCardItem() {
            // A fresh random id per instance, not taken from the server. Signal lookups that use
            // it match only the same in-memory item.
            this.id = UUID.randomUUID().toString();
        }
    }
}
