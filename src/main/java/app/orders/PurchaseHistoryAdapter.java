/*
 * Binds one order's purchased items to cart-style rows inside a multi-view-type RecyclerView as a
 * DataBinder. Each bind first resets every optional view. It then fills the image, winery, wine
 * name with year, bottle count, bottle volume from the local volume table, and the line total. A
 * tap on a row with a vintage opens its details through OrderDetailsClickListener. A buy-again
 * button appears only when the price map, assigned from outside after construction, has a positive
 * price for that vintage. The click listeners read the activity, merchant and order id straight
 * from this adapter.
 */
package app.orders;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryDetailsActivity;
import com.soltator.restmanager.jsonModels.PriceAvailabilityBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.WineBackend;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import soltator.database.DatabaseHelper;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;

import app.campaign.OrderHistoryHelper;
import app.locale.LocaleProvider;

import app.ui2.CartSummaryUtils.CartItemViewHolder;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.ViewHelper;

public final class PurchaseHistoryAdapter extends DataBinder {

    public final String orderId;
    public final boolean perBottle;
    /**
     * Keyed by vintage id. It is not set by the constructor, and while it is null no row shows
     * buy-again.
     */
    public Map<Long, PriceAvailabilityBackend> priceAvailabilities;

    public final FragmentActivity activity;
    public final MerchantBackend merchant;
    public final Currency currency;
    public final List<PurchaseItem> items;


    /**
     * items must hold PurchaseItem objects and is stored as given. A null currency leaves every
     * line total blank.
     */
    public PurchaseHistoryAdapter(OrderHistoryDetailsAdapter outer, OrderHistoryDetailsActivity activity, List items, MerchantBackend merchant, Currency currency, String orderId, boolean perBottle) {
        super(outer);
        this.activity = activity;
        this.items = items;
        this.merchant = merchant;
        this.currency = currency;
        this.orderId = orderId;
        this.perBottle = perBottle;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_binder, parent, false);
        return new CartItemViewHolder(view);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Recycled rows can carry the previous item's state, so texts are cleared and optional
        // views hidden before this item's data switches some back on.
        CartItemViewHolder holder = (CartItemViewHolder) viewHolder;
        holder.wineImage.setImageResource(R.drawable.thumbnail_placeholder);
        holder.invalidImage.setVisibility(View.GONE);
        holder.wineCount.setVisibility(View.GONE);
        holder.wineryName.setText("");
        holder.wineName.setText("");
        holder.bottleCountText.setVisibility(View.VISIBLE);
        holder.bottleAmountText.setVisibility(View.VISIBLE);
        holder.bottleCountText.setText("");
        holder.bottleType.setText("");
        holder.discountFromPrice.setVisibility(View.GONE);
        holder.promoMessage.setVisibility(View.GONE);
        holder.notAvailableWarningText.setVisibility(View.GONE);
        holder.notAvailableInOtherStoreText.setVisibility(View.GONE);
        holder.removeButton.setVisibility(View.GONE);
        holder.bottleCountButton.setVisibility(View.GONE);
        holder.buyAgainButton.setVisibility(View.GONE);
        holder.itemTotal.setText("");
        PurchaseItem purchaseItem = items.get(position);
        if (purchaseItem.vintage != null) {
            holder.contentContainer.setOnClickListener(new OrderDetailsClickListener(this, purchaseItem, holder));
        }
        // With no image URI, the placeholder set in the reset block stays.
        Uri imageUri = OrderHistoryHelper.getVintageImageUri(purchaseItem);
        if (imageUri != null) {
            Picasso picasso = Picasso.get();
            RequestCreator picassoRequest = picasso.load(imageUri);
            picassoRequest.placeholder(R.drawable.thumbnail_placeholder);
            picassoRequest.error(R.drawable.thumbnail_placeholder);
            picassoRequest.noFade();
            picassoRequest.fit();
            picassoRequest.centerCrop();
            picassoRequest.transform(ViewHelper.getTransforms());
            picassoRequest.into(holder.wineImage, null);
        }
        if (purchaseItem.vintage != null && purchaseItem.vintage.wine != null) {
            WineBackend wine = purchaseItem.vintage.wine;
            if (wine.winery != null) {
                holder.wineryName.setText(wine.winery.getName());
            }
            holder.wineName.setText(wine.getName());
            String year = purchaseItem.vintage.getYear();
            if (!TextUtils.isEmpty(year)) {
                holder.wineName.append(" " + year);
            }
        }
        holder.bottleCountText.setText(Integer.toString(purchaseItem.bottleCount));
        if (purchaseItem.price_listing != null && purchaseItem.price_listing.getPrice() != null) {
            // The price listing's bottle type id is looked up in the local Volume table; an
            // unknown id leaves the bottle type text blank.
            Volume volume = DatabaseHelper.getVolumeDao2().load(purchaseItem.price_listing.getPrice().getBottle_type_id());
            if (volume != null) {
                holder.bottleType.setText(volume.getName());
            }
        }
        if (currency != null) {
            // Only the field the mode needs is null-checked. perBottle shows total_amount;
            // otherwise unit_price times unit_count, e.g. 12.50 × 6 = 75.0, which is then
            // formatted with the currency and current locale.
            if (perBottle && purchaseItem.total_amount != null || !perBottle && purchaseItem.unit_price != null) {
                double amount = perBottle ? purchaseItem.total_amount.doubleValue() : purchaseItem.unit_price.multiply(BigDecimal.valueOf((long) purchaseItem.unit_count)).doubleValue();
                String priceText = com.soltator.views.TextUtils.avgPriceFormatterWithZeroes(amount, currency, LocaleProvider.getInstance().getLocale());
                holder.itemTotal.setText(priceText);
            }
        }
        // Buy-again needs a price entry for the vintage, a positive wine id and a positive backend
        // price amount. The remove button goes INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if (priceAvailabilities != null && purchaseItem.vintage != null && priceAvailabilities.get(purchaseItem.vintage.getId()) != null
                && purchaseItem.vintage.wine != null && purchaseItem.vintage.wine.getId() > 0
                && PriceAvailabilityHelper.getBackendPriceAmount(priceAvailabilities.get(purchaseItem.vintage.getId())) > 0) {
            holder.removeButton.setVisibility(View.INVISIBLE);
            holder.buyAgainButton.setVisibility(View.VISIBLE);
            holder.buyAgainButton.setOnClickListener(new BuyAgainClickListener(this, purchaseItem));
        }
    }
}
