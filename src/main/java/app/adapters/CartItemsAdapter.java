/*
 * Shows a cart as a RecyclerView list. The cart's items come first, valid ones ahead of invalid
 * ones, then one row per saved vintage id, each loaded from the local database. getItemCount adds
 * the two counts. onBindViewHolder asks findItemByPosition for a cart item and treats a null
 * result as a position in the saved list. Each bind first resets the recycled row, then fills the
 * image, names, prices and quantity, marks invalid and saved rows as sold out by tinting and
 * dimming them, and may start a merchant availability lookup. Row click listeners are attached
 * once per holder in onCreateViewHolder, while the overflow menu listener is replaced on every
 * bind.
 */
package app.adapters;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.click.ActionClickListener;
import app.dispatch4.CallbackDispatcher;
import app.locale.LocaleProvider;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;
import com.soltator.views.TextUtils;
import app.ui2.CartSummaryUtils;
import app.ui2.SearchSource;
import model.VintageUtils;
import app.ui2.WishlistMenuClickListener;
import soltator.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.squareup.picasso.Picasso;

public final class CartItemsAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter
{
    /**
     * Map passed to every merchant availability lookup this adapter starts, so all rows share one
     * instance for the adapter's whole life.
     */
    public final HashMap<Long, Integer> quantityByVintage;
    public final FragmentActivity context;
    public final CartSummaryUtils.CartActionCallback listener;
    /**
     * Not final, so the cart can be replaced; the row count and the positions follow whatever cart
     * is set here, and a null cart counts as no items.
     */
    public CartBackend cart;
    /**
     * Decides whether invalid and saved rows hide their prices (cart overview) or look up merchant
     * availability instead.
     */
    public final SearchSource source;
    /**
     * One dialog titled with the remove question, created up front and handed to every overflow
     * menu listener, so all rows share it.
     */
    public final AlertDialog confirmDialog;
    /**
     * Vintage ids shown after the cart items; a null list adds no rows.
     */
    public final List<Long> savedVintageIds;
    /**
     * Given only to the overflow listeners of saved vintage rows; cart item rows get the cart
     * callback instead.
     */
    public final CartSummaryUtils.MerchantSelectListener selectionListener;

    public CartItemsAdapter(final FragmentActivity context, final CartSummaryUtils.CartActionCallback listener, final CartBackend cart, final SearchSource source, final ArrayList<Long> savedVintageIds, final CallbackDispatcher selectionListener) {
        this.quantityByVintage = new HashMap<Long, Integer>();
        this.context = context;
        this.listener = listener;
        this.cart = cart;
        this.source = source;
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.remove_wine_question_mark);
        this.confirmDialog = builder.create();
        this.savedVintageIds = savedVintageIds;
        this.selectionListener = selectionListener;
    }

    // valid items come first, then the invalid ones
    public static CartItemBackend findItemByPosition(final int n, final ArrayList<CartItemBackend> list) {
        // A null list yields null for every position, and so does any negative position or one at
        // or past the list size.
        if (list != null) {
            final Iterator<CartItemBackend> iterator = list.iterator();
            int n2 = 0;
            while (iterator.hasNext()) {
                final CartItemBackend cartItemBackend = iterator.next();
                if (cartItemBackend.valid) {
                    if (n2 == n) {
                        return cartItemBackend;
                    }
                    ++n2;
                }
            }
            // This second pass keeps counting from where the valid pass stopped. With items [A
            // invalid, B valid, C valid], positions 0 and 1 give B and C in the first pass,
            // position 2 gives A here, and position 3 returns null.
            for (final CartItemBackend cartItemBackend2 : list) {
                if (!cartItemBackend2.valid) {
                    if (n2 == n) {
                        return cartItemBackend2;
                    }
                    ++n2;
                }
            }
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        // The count is the cart item count plus the saved id count; for 3 items and 2 saved ids it
        // is 5, and positions 3 and 4 are bound as saved vintages.
        final CartBackend cart = this.cart;
        int n = 0;
        if (cart != null) {
            final ArrayList<CartItemBackend> items = cart.items;
            if (items != null) {
                n = items.size();
            }
        }
        final List<Long> savedVintageIds = this.savedVintageIds;
        int size = n;
        if (savedVintageIds != null) {
            size = n + savedVintageIds.size();
        }
        return size;
    }

    /**
     * Tints each view with the bright cork colour, using the ImageView's own drawable when it has
     * one and the background otherwise, so a view of the second kind needs a non-null background.
     */
    public final void tintViews(final View... array) {
        for (final View view : array) {
            Drawable mutate;
            if (view instanceof ImageView && ((ImageView)view).getDrawable() != null) {
                // mutate gives this view its own drawable state, so the tint does not spread to
                // other views that share the same drawable resource.
                mutate = ((ImageView)view).getDrawable().mutate();
            }
            else {
                mutate = view.getBackground().mutate();
            }
            final Drawable drawable = mutate;
            androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, androidx.core.content.ContextCompat.getColor(this.context, R.color.cork_bright));
        }
    }

    public static final class CartItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder
    {
        public final ImageView image;
        public final TextView name;
        public final TextView winery;
        public final TextView price;
        public final TextView offerPrice;
        public final TextView perBottle;
        public final TextView quantity;
        public final ImageView quantityPicker;
        public final TextView closeCross;
        public final ImageView overflow;
        public final TextView infoMessage;
        public final Group infoGroup;
        public final ImageView roundedArrow;
        public final TextView availableAt;

        public CartItemViewHolder(final View view) {
            super(view);
            this.image = (ImageView)view.findViewById(R.id.perfect_bottle_image);
            this.name = (TextView)view.findViewById(R.id.wine_name);
            this.winery = (TextView)view.findViewById(R.id.winery_name);
            this.price = (TextView)view.findViewById(R.id.wine_price);
            this.offerPrice = (TextView)view.findViewById(R.id.offer_price);
            this.perBottle = (TextView)view.findViewById(R.id.per_bottle);
            this.quantity = (TextView)view.findViewById(R.id.quantity);
            this.quantityPicker = (ImageView)view.findViewById(R.id.quantity_picker);
            this.closeCross = (TextView)view.findViewById(R.id.close_cross);
            this.overflow = (ImageView)view.findViewById(R.id.overflow);
            this.infoMessage = (TextView)view.findViewById(R.id.wine_info_message);
            this.infoGroup = (Group)view.findViewById(R.id.wine_info_group);
            this.roundedArrow = (ImageView)view.findViewById(R.id.rounded_arrow);
            this.availableAt = (TextView)view.findViewById(R.id.available_at);
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
        // The cast holds because onCreateViewHolder only creates CartItemViewHolder.
        final CartItemViewHolder cartItemViewHolder = (CartItemViewHolder)viewHolder;
        // Cancelling first stops an image request started for this holder's previous row from
        // landing after the placeholder is set.
        Picasso.get().cancelRequest(cartItemViewHolder.image);
        cartItemViewHolder.image.setImageResource(R.drawable.thumbnail_placeholder);
        // The lines down to the findItemByPosition call restore every property a previous bind may
        // have changed, since the holder may come from any recycled row.
        cartItemViewHolder.name.setText((CharSequence)null);
        cartItemViewHolder.winery.setText((CharSequence)null);
        cartItemViewHolder.offerPrice.setVisibility(View.GONE);
        cartItemViewHolder.price.setText((CharSequence)null);
        cartItemViewHolder.price.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.smoke));
        cartItemViewHolder.infoGroup.setVisibility(View.GONE);
        cartItemViewHolder.availableAt.setVisibility(View.GONE);
        cartItemViewHolder.quantityPicker.setEnabled(false);
        cartItemViewHolder.overflow.setOnClickListener(null);
        cartItemViewHolder.price.setVisibility(View.VISIBLE);
        cartItemViewHolder.perBottle.setVisibility(View.VISIBLE);
        // A null item means the position lies past the cart items, so the else branch binds a
        // saved vintage.
        final CartItemBackend item = findItemByPosition(n, (this.cart != null) ? this.cart.items : null);
        int bottle_count = 0;
        if (item != null) {
            final FragmentActivity context = this.context;
            final CartSummaryUtils.CartActionCallback callback = this.listener;
            final AlertDialog dialog = this.confirmDialog;
            final CartBackend cart = this.cart;
            if (item.vintage != null) {
                final long id = item.vintage.getId();
                // Cart item rows hand the overflow listener the cart callback, the cart, this item
                // and the shared dialog, but no merchant select listener.
                cartItemViewHolder.overflow.setOnClickListener(new WishlistMenuClickListener(callback, id, context, cart, item, null, dialog));
                if (item.vintage.image != null && item.vintage.image.variations != null) {
                    // The preferred image uri is used when present, else the fallback one; a
                    // vintage without an image or variations keeps the placeholder.
                    Uri imageUri = VintageUtils.getPreferredImageUri(item.vintage.image.variations);
                    if (imageUri == null) {
                        imageUri = VintageUtils.getFallbackImageUri(item.vintage.image.variations);
                    }

                    final com.squareup.picasso.RequestCreator request = Picasso.get().load(imageUri);
                    request.transform(PicassoHelper.transformationCornerRadiusFourteen);
                    request.fit();
                    request.centerCrop();
                    request.placeholder(R.drawable.thumbnail_placeholder);
                    request.error(R.drawable.thumbnail_placeholder);
                    request.into(cartItemViewHolder.image, null);
                }
                cartItemViewHolder.name.setText((CharSequence)VintageUtils.getBackendWineName(item.vintage));
                cartItemViewHolder.winery.setText((CharSequence)VintageUtils.getBackendWineryName(item.vintage));
            }
            // Prices are set only when both price and currency exist; otherwise the price text
            // stays empty from the reset.
            if (item.price != null && item.price.getCurrency() != null) {
                // A discount shows only when the old price exceeds the current amount: with 20
                // before and 15 now, the offer view shows 15 and the struck price view shows 20. A
                // null, equal or lower old price takes the else branch.
                if (item.price.discount_from_price != null && item.price.discount_from_price - item.price.getAmount() > 0.0f) {
                    cartItemViewHolder.offerPrice.setText(TextUtils.avgPriceFormatterWithZeroes(item.price.getAmount(), item.price.getCurrency(), LocaleProvider.getInstance().getCountryCode()));
                    cartItemViewHolder.price.setText(TextUtils.avgPriceFormatter(item.price.discount_from_price.floatValue(), item.price.getCurrency(), LocaleProvider.getInstance().getCountryCode()));
                    cartItemViewHolder.offerPrice.setVisibility(View.VISIBLE);
                    // The mask in the else branch clears the same bit, so recycled rows lose the
                    // strike-through.
                    cartItemViewHolder.price.setPaintFlags(cartItemViewHolder.price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    cartItemViewHolder.price.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.smoke_backdrop));
                }
                else {
                    cartItemViewHolder.price.setPaintFlags(cartItemViewHolder.price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    cartItemViewHolder.price.setText(TextUtils.avgPriceFormatterWithZeroes(item.price.getAmount(), item.price.getCurrency(), LocaleProvider.getInstance().getCountryCode()));
                }
            }
            // Invalid items always show a quantity of 0, whatever bottle_count they carry.
            if (item.valid) {
                bottle_count = item.bottle_count;
            }

            cartItemViewHolder.quantity.setText((CharSequence) String.valueOf((int)bottle_count));
            // The close cross appears only when at least one bottle counts, so it is hidden on
            // every invalid row.
            cartItemViewHolder.closeCross.setVisibility((bottle_count == 0) ? View.GONE : View.VISIBLE);
            if (!item.valid) {
                cartItemViewHolder.infoMessage.setText(R.string.sold_out_long);
                cartItemViewHolder.infoMessage.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.cork_bold));
                cartItemViewHolder.infoGroup.setVisibility(View.VISIBLE);
                this.tintViews(cartItemViewHolder.quantityPicker, cartItemViewHolder.infoMessage, cartItemViewHolder.roundedArrow);
            }
            else {
                // Valid rows clear any tint an earlier invalid bind left on these three views; the
                // drawable is chosen the same way as in tintViews.
                final View[] tintedViews = { cartItemViewHolder.quantityPicker, cartItemViewHolder.infoMessage, cartItemViewHolder.roundedArrow };
                final int length = 3;
                for (int i = 0; i < length; ++i) {
                    final View view = tintedViews[i];
                    Drawable drawable;
                    if (view instanceof ImageView && ((ImageView)view).getDrawable() != null) {
                        drawable = ((ImageView)view).getDrawable();
                    }
                    else {
                        drawable = view.getBackground();
                    }
                    drawable.setTintList(null);
                }
            }
            // A promo message replaces the info group content only on valid rows; invalid rows
            // keep the sold out text.
            if (item.valid && !android.text.TextUtils.isEmpty((CharSequence)item.promo_message)) {
                cartItemViewHolder.infoMessage.setText((CharSequence)item.promo_message);
                cartItemViewHolder.infoMessage.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.grapevine_bold));
                cartItemViewHolder.infoGroup.setVisibility(View.VISIBLE);
            }
            if (!item.valid) {
                // For an invalid item the cart overview hides all price views. Other sources
                // instead request merchant availability into the available-at view, with a
                // notifier built from this adapter and the position.
                if (this.source.equals(SearchSource.CART_OVERVIEW)) {
                    cartItemViewHolder.offerPrice.setVisibility(View.GONE);
                    cartItemViewHolder.price.setVisibility(View.GONE);
                    cartItemViewHolder.perBottle.setVisibility(View.GONE);
                }
                else {
                    CartSummaryUtils.loadMerchantAvailability(this.context, cartItemViewHolder.availableAt, item.vintage, this.quantityByVintage, new RandomBitmapNotifier(this, n));
                }
            }
            // A disabled view does not deliver its click listener, so the quantity action cannot
            // start from invalid rows.
            cartItemViewHolder.quantityPicker.setEnabled(item.valid);
            final boolean valid = item.valid;
            float alpha;
            if (valid) {
                alpha = 1.0f;
            }
            else {
                alpha = 0.5f;
            }
            // These six views are dimmed to half alpha on invalid rows and set back to full on
            // valid ones, since a recycled row keeps the last alpha it was given.
            final View[] views = { cartItemViewHolder.image, cartItemViewHolder.name, cartItemViewHolder.price, cartItemViewHolder.offerPrice, cartItemViewHolder.perBottle, cartItemViewHolder.quantityPicker };
            for (int j = 0; j < 6; ++j) {
                views[j].setAlpha(alpha);
            }
        }
        else {
            // positions after the cart items show the saved vintages
            final int n2 = n - ((this.cart == null || this.cart.items == null) ? 0 : this.cart.items.size());
            // With 3 cart items, position 4 reads saved index 1; with no cart or no items the
            // offset is 0.
            final Long vintageId = this.savedVintageIds.get(n2);
            // When the database has no vintage for the id, the row stays in its reset state with
            // the placeholder image and empty texts.
            final Vintage loadedVintage = DatabaseHelper.getVintageDao2().load(vintageId);
            if (loadedVintage != null) {
                final FragmentActivity context2 = this.context;
                final CartSummaryUtils.CartActionCallback callback2 = null;
                final AlertDialog dialog2 = this.confirmDialog;
                final CartSummaryUtils.MerchantSelectListener selectionListener = this.selectionListener;
                // Saved rows get no cart callback, cart or item, but do get the merchant select
                // listener and the shared dialog.
                cartItemViewHolder.overflow.setOnClickListener(new WishlistMenuClickListener(callback2, vintageId, context2, null, null, selectionListener, dialog2));
                final com.squareup.picasso.RequestCreator request = Picasso.get().load(VintageUtils.getImageUri(loadedVintage.getWineImage()));
                request.transform(PicassoHelper.transformationCornerRadiusFourteen);
                request.fit();
                request.centerCrop();
                request.placeholder(R.drawable.thumbnail_placeholder);
                request.error(R.drawable.thumbnail_placeholder);
                request.into(cartItemViewHolder.image, null);
                cartItemViewHolder.name.setText((CharSequence)VintageUtils.getWineName(loadedVintage));
                cartItemViewHolder.winery.setText((CharSequence) VintageUtils.getWineryName(loadedVintage));
                // Saved vintages are always shown as sold out, with a quantity of 0 and no close
                // cross, like invalid cart items.
                cartItemViewHolder.quantity.setText((CharSequence)String.valueOf(0));
                cartItemViewHolder.closeCross.setVisibility(View.GONE);
                cartItemViewHolder.infoMessage.setText(R.string.sold_out_long);
                cartItemViewHolder.infoMessage.setTextColor(androidx.core.content.ContextCompat.getColor(this.context, R.color.cork_bold));
                cartItemViewHolder.infoGroup.setVisibility(View.VISIBLE);
                this.tintViews(cartItemViewHolder.quantityPicker, cartItemViewHolder.infoMessage, cartItemViewHolder.roundedArrow);

                // Only non-overview sources look up merchant availability here; unlike invalid
                // cart items, the price views keep their reset state in either case.
                if (!source.equals(SearchSource.CART_OVERVIEW)) {
                    CartSummaryUtils.loadMerchantAvailability(this.context, cartItemViewHolder.availableAt, loadedVintage, this.quantityByVintage, new RandomBitmapNotifier(this, n));
                }
                final View[] views2 = { cartItemViewHolder.image, cartItemViewHolder.name, cartItemViewHolder.price, cartItemViewHolder.offerPrice, cartItemViewHolder.perBottle, cartItemViewHolder.quantityPicker };
                // Saved rows are dimmed without condition.
                for (int k = 0; k < 6; ++k) {
                    views2[k].setAlpha(0.5f);
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Every view type gets the same layout, and the type argument is not used.
        final CartItemViewHolder cartItemViewHolder = new CartItemViewHolder((LayoutInflater.from(viewGroup.getContext())).inflate(R.layout.item_buying_context_bottle, viewGroup, false));
        // Listeners are made once per holder rather than on each bind. Each gets this adapter and
        // the holder, not a position; the row and the available-at view use the same listener
        // class, and the quantity picker uses an ActionClickListener of kind 1.
        cartItemViewHolder.itemView.setOnClickListener(new CartItemClickListener(this, cartItemViewHolder));

        cartItemViewHolder.availableAt.setOnClickListener(new CartItemClickListener(this, cartItemViewHolder));
        cartItemViewHolder.quantityPicker.setOnClickListener((View.OnClickListener)new ActionClickListener(1,this, cartItemViewHolder));
        return cartItemViewHolder;
    }
}
