/*
 * Shows the cart summary as one row of a larger list. onCreateViewHolder inflates the summary
 * layout, wraps it in a CartSummaryViewHolder and records that in a weak map keyed by the plain
 * CartItemViewHolder it returns. bindViewHolder looks the summary holder up again, pushes the
 * current cart into the shared CartItemsAdapter through a DiffUtil pass, and binds totals and
 * membership state. cart, subscription, showPrices and highlighted are public and mutable, and a
 * rebind applies their current values.
 */
package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.CartDiffCallback;
import app.adapters.CartItemsAdapter;
import app.clubs.binders.VintageBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.locale.LocaleProvider;
import callback.ResultCallback;

import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.ShipTo;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.TextUtils;

import app.ui2.CartSummaryUtils;
import app.ui2.SearchSource;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A cart section binder that does its job based on a single CartBackend
 */
public final class CartSummarySection extends VintageBinder {
    public final CartItemsAdapter cartList;
    public final FragmentActivity activity5;
    public final ShipTo shipTo;
    public final SearchSource sectionParams;
    public CartBackend cart;
    public PlusSubscription subscription;
    public boolean showPrices;
    /**
     * Weak keys let an entry go once the recycler drops its item holder.
     */
    private final Map<RecyclerView.ViewHolder, CartSummaryUtils.CartSummaryViewHolder> summaryHolders =
            new WeakHashMap<>();

    public boolean highlighted = false;

    public CartSummarySection(ListBindAdapter adapter, FragmentActivity activity, CartBackend
            cart, ShipTo shipTo, SearchSource sectionParams, CartItemsAdapter cartList) {
        super(adapter);
        this.activity5 = activity;
        this.cart = cart;
        this.shipTo = shipTo;
        this.sectionParams = sectionParams;
        this.cartList = cartList;
    }

    @Override
    public final void load(ResultCallback callback) {
        // The data is already in memory, so load stores the callback and reports success straight
        // away.
        setCallback(callback);
        notifySuccess();
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The returned holder is a plain CartItemViewHolder; the summary views are reached through
        // the summary holder that onCreateViewHolder stored for this very holder.
        CartSummaryUtils.CartItemViewHolder viewHolderCartRows = (CartSummaryUtils.CartItemViewHolder) viewHolder;
        // update the content
        final CartBackend cartBackend = this.cart;
        final CartItemsAdapter cartItemsAdapter = this.cartList;
        // The old cart is kept for the diff. The adapter's cart is swapped first, so rows rebound
        // after the notifications read the new cart.
        CartBackend oldCart = cartItemsAdapter.cart;
        cartItemsAdapter.cart = cartBackend;
        // Animate updates
        DiffUtil.calculateDiff(new CartDiffCallback(cartItemsAdapter, oldCart, cartBackend)).dispatchUpdatesTo
                (cartItemsAdapter);

        // Found through the map filled in onCreateViewHolder, so the holder passed in has to be
        // one this binder created.
        final CartSummaryUtils.CartSummaryViewHolder summaryHolder = this.summaryHolders.get(viewHolder);
        final boolean isPlusMember = this.highlighted;
        PlusSubscription plusSubscription = this.subscription;
        summaryHolder.isPlusMember = isPlusMember;
        summaryHolder.plusSubscription = plusSubscription;
        summaryHolder.plusPlan = null;
        summaryHolder.bind(this.cart, this.showPrices);
        // bind already receives showPrices, yet the shipping message is also hidden here whenever
        // prices are off.
        if (!this.showPrices) {
            summaryHolder.shippingMessageContainer.setVisibility(View.GONE);
        }
        // With no total amount the total view keeps what bind gave it; otherwise it shows the
        // amount in the cart's currency under the current locale.
        if (this.cart.total_amount != null) {
            summaryHolder.totalPrice.setText(TextUtils.avgPriceFormatterWithZeroes(this.cart
                    .total_amount.doubleValue(), this.cart.currency, LocaleProvider.getInstance().getLocale()));
        }
        summaryHolder.totalPrice.requestLayout();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_summary_binder, parent, false);
        final CartSummaryUtils.CartSummaryViewHolder cartSummaryViewHolder = new CartSummaryUtils.CartSummaryViewHolder
                (this.activity5, view3);
        cartSummaryViewHolder.shipTo = this.shipTo;
        cartSummaryViewHolder.screenSource = this.sectionParams;
        cartSummaryViewHolder.showEmptyCart = true;
        cartSummaryViewHolder.showItemRows = false;
        cartSummaryViewHolder.adapter = this.cartList;
        final CartSummaryUtils.CartItemViewHolder itemViewHolder = new CartSummaryUtils.CartItemViewHolder(view3);
        this.summaryHolders.put(itemViewHolder, cartSummaryViewHolder);
        return itemViewHolder;
    }
}
