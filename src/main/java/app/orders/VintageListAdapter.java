/*
 * Binds a list of backend vintages to rating rows. Each bind loads the local Vintage by the
 * backend id to read its stored price availability. It then shows the image, winery and wine
 * names, the average rating and rating count. Next come a price, a struck-through earlier price
 * and a discount badge, when the market price provides them. A currency is kept only when the
 * market price type is in PriceAvailabilityHelper.ALLOWED_PRICE_TYPES. Without a currency, the
 * final step hides both prices and shows the availability view. Row taps go to
 * VintageClickListener and price taps to ClickDispatcher.
 */
package app.orders;

import app.adapters.VintageListAdapter2;
import app.tallelia.holders.VintageClickListener;
import app.campaign.PriceUpdateListener;
import app.ui.ClickDispatcher;
import app.ui.RatingItemViewHolder;
import app.locale.LocaleProvider;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.othermodels.Statistics;
import com.soltator.databasemanager.vivinomodels.PriceAvailability;
import com.soltator.databasemanager.vivinomodels.StatisticsStatus;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.TextUtils;

import java.util.Currency;
import java.util.List;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.PriceAvailabilityHelper;
import app.ui2.PriceBadgeHelper;
import app.ui2.SearchSource;
import model.VintageUtils;
import android.view.View;

public final class VintageListAdapter extends RecyclerView.Adapter {

    public final PriceUpdateListener sortOrder;
    public final List<VintageBackend> vintages;
    public final FragmentActivity activity;
    /**
     * When true, every bind first shows the offer badge group with a question mark as its text.
     */
    public final boolean showPlaceholder;
    public final SearchSource listener;

    public VintageListAdapter(FragmentActivity activity, List vintages, boolean showPlaceholder, SearchSource listener, PriceUpdateListener sortOrder) {
        this.activity = activity;
        this.vintages = vintages;
        this.showPlaceholder = showPlaceholder;
        this.listener = listener;
        this.sortOrder = sortOrder;
    }

    @Override
    public final int getItemCount() {
        List list = this.vintages;
        // A null list counts as empty, so no rows are bound.
        return list != null ? list.size() : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RatingItemViewHolder holder = (RatingItemViewHolder) viewHolder;
        // Rows are recycled, so every optional view is reset first. Later steps only switch views
        // back on.
        holder.rankingRibbon.setVisibility(View.GONE);
        holder.beforePrice.setVisibility(View.INVISIBLE);
        holder.vintageRating.setVisibility(View.INVISIBLE);
        holder.starRating.setVisibility(View.INVISIBLE);
        holder.ratingCount.setVisibility(View.INVISIBLE);
        holder.priceView.setVisibility(View.INVISIBLE);
        holder.availability.setVisibility(View.GONE);
        if(this.showPlaceholder) {
            PriceBadgeHelper.OfferBadgeViews badge = PriceBadgeHelper.findViews(holder.discountBadgeContainer).offer;
            badge.group.setVisibility(View.VISIBLE);
            badge.text.setText("?");
        }
        VintageBackend backend = this.vintages.get(position);
        // Price availability comes from the locally stored Vintage, not from the backend object
        // that supplies names, image and statistics.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(backend.getId());
        PriceAvailability priceAvailability = vintage.getPriceAvailability();
        Currency currency = null;
        // Currency stays null unless the market price exists and its type is allowed. A null
        // currency is what the last step of this method checks.
        if(priceAvailability != null && priceAvailability.getCurrency() != null && priceAvailability.getMarketPrice() != null && PriceAvailabilityHelper.ALLOWED_PRICE_TYPES.contains(priceAvailability.getMarketPrice().getType())) {
            currency = priceAvailability.getCurrency();
        }
        PriceBadgeHelper.hideBadges(holder.discountBadgeContainer);
        // The image is reset to the placeholder and the old row listener dropped before this row's
        // content is applied.
        holder.bottleImage.setImageDrawable(VintageListAdapter2.getPlaceholderDrawable(holder.bottleImage.getContext()));
        holder.itemView.setOnClickListener(null);
        Uri uri = VintageUtils.getImageUri(backend);
        if(uri != null) {
            RequestCreator request = Picasso.get().load(uri);
            request.fit();
            request.centerInside();
            request.placeholder(VintageListAdapter2.getPlaceholderDrawable(holder.bottleImage.getContext()));
            request.into(holder.bottleImage, null);
        }
        else {
            holder.bottleImage.setImageDrawable(VintageListAdapter2.getPlaceholderDrawable(holder.bottleImage.getContext()));
        }
        holder.wineryName.setText(VintageUtils.getWineryName(backend));
        holder.wineName.setText(VintageUtils.getWineName(backend));
        Statistics statistics = VintageUtils.getStatistics(backend);
        // Stars and the numeric rating appear only for a positive average. For example, 3.86 is
        // shown as "3.9" through %.1f.
        if(statistics.ratingsAverage != null && statistics.ratingsAverage.floatValue() > 0f) {
            holder.starRating.setVisibility(View.VISIBLE);
            holder.vintageRating.setVisibility(View.VISIBLE);
            holder.starRating.setRating(statistics.ratingsAverage.floatValue());
            holder.vintageRating.setText(String.format("%.1f", statistics.ratingsAverage));
        }
        // A below-threshold status replaces the count with the all-vintages string. Otherwise a
        // positive count both selects the plural form and is inserted as text, e.g. 25 gives the
        // plural string with "25".
        if(StatisticsStatus.BELOW_THRESHOLD.equals(statistics.status)) {
            holder.ratingCount.setVisibility(View.VISIBLE);
            holder.ratingCount.setText(R.string.all_vintages);
        }
        else if(statistics.ratingsCount != null && statistics.ratingsCount.intValue() > 0) {
            holder.ratingCount.setVisibility(View.VISIBLE);
            holder.ratingCount.setText(this.activity.getResources().getQuantityString(R.plurals.ratings_plural, statistics.ratingsCount.intValue(), new Object[]{Integer.toString(statistics.ratingsCount.intValue())}));
        }
        holder.itemView.setOnClickListener(new VintageClickListener(this, backend, holder, priceAvailability));
        // amount stays 0 without a market price, and a non-positive amount leaves the price view
        // hidden.
        float amount = 0f;
        if(priceAvailability != null && priceAvailability.getMarketPrice() != null) {
            amount = priceAvailability.getMarketPrice().getAmount();
        }
        if(amount > 0f) {
            holder.priceView.setPrice(amount, currency);
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setOnClickListener(new ClickDispatcher(19, this, vintage));
            holder.priceView.invalidate();
        }
        // A positive discounted_from shows the earlier price struck through and applies the
        // discount badge. For example, a market price of 20 discounted from 25 shows 25 crossed
        // out.
        float discountedFrom = 0f;
        if(priceAvailability != null && priceAvailability.getMarketPrice() != null) {
            discountedFrom = priceAvailability.getMarketPrice().getDiscounted_from();
        }
        if(discountedFrom > 0f) {
            holder.beforePrice.setPaintFlags(holder.beforePrice.getPaintFlags() | 16);
            holder.beforePrice.setText(TextUtils.avgPriceFormatterWithZeroes(discountedFrom, currency, LocaleProvider.getInstance().getLocale()));
            holder.beforePrice.setVisibility(View.VISIBLE);
            PriceBadgeHelper.applyPrice(priceAvailability, holder.discountBadgeContainer);
        }
        // This runs last so it overrides the steps above. Without an allowed currency, both price
        // views are hidden even when an amount was set, and the availability view shows instead.
        if(currency == null) {
            holder.availability.setVisibility(View.VISIBLE);
            holder.priceView.setVisibility(View.INVISIBLE);
            holder.beforePrice.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, and viewType is not used.
        return new RatingItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_perfect_bottle, parent, false));
    }
}
