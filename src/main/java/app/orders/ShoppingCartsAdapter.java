/*
 * Lists shopping carts, one row per cart. Each row holds a nested list with two binders: the cart
 * summary section at index 0 and the ice-pack band at index 1. Binding fills both with the row's
 * cart and sets the checkout, continue and savings views from that cart. The adapter is also
 * passed as the CartActionCallback for the summary's item list, so cart edits show the fragment's
 * progress overlay and hand the returned cart to replaceCart. flag and plusSubscription are shared
 * by all rows, and every path to the fragment casts listener to ShoppingCartsOverviewFragment.
 */
package app.orders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.PlusSubscription;
import com.soltator.elbevik.R;
import com.soltator.elbevik.ShoppingCartsOverviewFragment;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;
import java.util.List;

import app.click.ActionClickListener;
import app.adapters.CartItemsAdapter;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import app.cart.CartSummarySection;
import app.cart.CartUpsellingBand;
import app.cart.IcePackBand;
import app.checkout4.IcePackPresenter;
import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.SearchSource;

public final class ShoppingCartsAdapter extends RecyclerView.Adapter implements CartSummaryUtils.CartActionCallback {
    public final FragmentActivity activity;
    /**
     * Held by reference, not copied; getItemCount reads its size directly and binding looks up the
     * cart at each position.
     */
    public List<CartBackend> carts;
    public final AppConfigManager experiments;
    /**
     * Given to every summary section as highlighted and to the free shipping message; a change
     * reaches a row when it is next bound.
     */
    public boolean flag;
    public final ShoppingCartsOverviewCallbacks listener;
    /**
     * Given to every summary section as its subscription; null is passed on as it is.
     */
    public PlusSubscription plusSubscription;
    public CartSummarySection overviewSection;

    public ShoppingCartsAdapter(FragmentActivity activity2, ArrayList<CartBackend> carts2, ShoppingCartsOverviewCallbacks listener2, AppConfigManager experiments2) {
        this.activity = activity2;
        this.carts = carts2;
        this.listener = listener2;
        this.experiments = experiments2;
    }

    @Override
    public void onLoadingStarted() {
        ((ShoppingCartsOverviewFragment) this.listener).progressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCartUpdated(CartBackend cart) {
        // overviewSection refers only to the section from the most recent onCreateViewHolder. Only
        // that section picks up the current flag and subscription here; the others pick them up
        // when they are next bound.
        CartSummarySection cartSummarySection = this.overviewSection;
        if (cartSummarySection != null) {
            cartSummarySection.highlighted = this.flag;
            cartSummarySection.subscription = this.plusSubscription;
        }
        ((ShoppingCartsOverviewFragment) this.listener).replaceCart(cart);
    }

    @Override
    public void onLoadingFinished() {
        ((ShoppingCartsOverviewFragment) this.listener).progressBarContainer.setVisibility(View.GONE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        // Each row gets its own ListBindAdapter; onBindViewHolder reads binder 0 as the summary
        // and binder 1 as the ice band, so the add order here must stay as it is.
        CartViewHolder holder = new CartViewHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.shopping_carts_overview_item, container, false));
        ListBindAdapter adapter = new ListBindAdapter();
        this.activity.getSupportFragmentManager();
        // The CartItemsAdapter receives this adapter, which implements CartActionCallback.
        this.overviewSection = new CartSummarySection(adapter, this.activity, null, null, SearchSource.CART_OVERVIEW, new CartItemsAdapter(this.activity, this, null, SearchSource.CART_OVERVIEW, null, null));
        this.overviewSection.showPrices = true;
        CartSummarySection cartSummarySection = this.overviewSection;
        cartSummarySection.visible = true;
        adapter.addBinder(cartSummarySection);
        this.overviewSection.highlighted = this.flag;
        this.overviewSection.subscription = this.plusSubscription;
        IcePackBand iceBand = new IcePackBand(adapter);
        // The ice band starts hidden and is shown per cart in onBindViewHolder.
        iceBand.visible = false;
        adapter.addBinder(iceBand);
        holder.recyclerView.setAdapter(adapter);
        holder.checkoutButton.setOnClickListener(new app.ui.ClickDispatcher(22, this, holder));
        holder.continueButton.setOnClickListener(new ActionClickListener(21, this, holder));
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.carts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CartViewHolder cartViewHolder = (CartViewHolder) holder;
        List<CartBackend> list = this.carts;
        // With no list, or a null cart at this position, the row keeps the content of its previous
        // binding.
        if (list != null) {
            CartBackend cart = list.get(position);
            if (cart != null) {
                ListBindAdapter adapter = (ListBindAdapter) cartViewHolder.recyclerView.getAdapter();
                CartSummarySection cartSummary = (CartSummarySection) adapter.getDataBinder(0);
                cartSummary.cart = cart;
                cartSummary.highlighted = this.flag;
                cartSummary.subscription = this.plusSubscription;
                // The recycled summary is pointed at this cart and refreshed with the current flag
                // and subscription.
                cartSummary.refresh();
                IcePackBand iceBinder = (IcePackBand) adapter.getDataBinder(1);
                // The ice-pack link needs both checks; when it is shown, its presenter gets a new
                // CartItemActionListener for this cart.
                boolean showIcePackLink = cart.showIcePacksOnFlowsBeforeCheckout() && cart.supportsIcePack();
                if (showIcePackLink) {
                    iceBinder.presenter = new IcePackPresenter(this.activity, cart.id, new CartItemActionListener(this, cart));
                    iceBinder.visible = true;
                } else {
                    iceBinder.visible = false;
                }
                boolean validCart = cart.valid;
                // Checkout is enabled only for a cart marked valid.
                cartViewHolder.checkoutButton.setEnabled(validCart);
                MerchantBackend merchant = cart.merchant;
                // The continue button shows only for a visible, active merchant that can ship to
                // the country; a null, hidden or inactive merchant, or a failed shipping check,
                // hides it.
                if (merchant != null && !merchant.hidden && CartManager.isMerchantActive(merchant)) {
                    if (CartSummaryUtils.canShipToCountry(cart)) {
                        cartViewHolder.continueButton.setVisibility(View.VISIBLE);
                    } else {
                        cartViewHolder.continueButton.setVisibility(View.GONE);
                    }
                } else {
                    cartViewHolder.continueButton.setVisibility(View.GONE);
                }
                CartUpsellingBand.bindSavings(cart, this.activity, cartViewHolder.totalSavings);
                // The free shipping message is bound only when the experiment value is exactly 1;
                // otherwise the view keeps its layout or earlier state.
                if (this.experiments.getLong("show_carts_free_shipping") == 1L) {
                    CartUpsellingBand.bindShippingMessage(cart, cartViewHolder.freeShippingMessage, this.flag);
                }
            }
        }
    }

    public static final class CartViewHolder extends RecyclerView.ViewHolder {
        public final Button continueButton;
        public final TextView checkoutButton;
        public final SpannableTextView freeShippingMessage;
        public final RecyclerView recyclerView;
        public final SpannableTextView totalSavings;

        public CartViewHolder(View itemView) {
            super(itemView);
            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            this.checkoutButton = (TextView) itemView.findViewById(R.id.checkout);
            this.freeShippingMessage = (SpannableTextView) itemView.findViewById(R.id.free_shipping_message);
            this.continueButton = (Button) itemView.findViewById(R.id.continue_button);
            this.totalSavings = (SpannableTextView) itemView.findViewById(R.id.cart_total_savings);
        }
    }

    public interface ShoppingCartsOverviewCallbacks {
    }
}
