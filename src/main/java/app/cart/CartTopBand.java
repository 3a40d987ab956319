/*
 * Builds the header row of the cart list. The row holds a "continue shopping" link, a shipping
 * message and, for an active merchant's cart, a row of price-filter tabs. load fetches nothing and
 * reports success at once. Both view methods read the mutable cartBackend field.
 * onCreateViewHolder decides once per holder whether tabs are built, while onBindViewHolder checks
 * the shipping case again on every bind. When the cart ships to another country, the message and
 * link are hidden and no tabs are created.
 */
package app.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.orders.StableIdAdapter;
import app.clubs.binders.VintageBinder;
import callback.ResultCallback;
import app.campaign.TabSelectionListener;
import on.FilterCategory2;
import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.ExploreUrlBuilder;
import app.elbevik.ui.ActionClickListener2;
import pricing.PriceRangeProvider;

import com.google.android.material.tabs.TabLayout;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.views.SpannableTextView;

import java.io.IOException;

public final class CartTopBand extends VintageBinder {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Config read by key. Here it only gates the shipping message: any value of
     * "show_carts_free_shipping" other than 1 lets the message be bound.
     */
    public final AppConfigManager featureFlags;

    /**
     * Not final, so it can be swapped after construction. A null value takes the else branch in
     * onBindViewHolder and produces no tabs in onCreateViewHolder.
     */
    public CartBackend cartBackend;

    /**
     * Caches the four child views of the cart_top_binder layout so that each bind skips the
     * findViewById lookups.
     */
    public static final class CartTopViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout continueShoppingLayout;
        public final SpannableTextView shippingMessage;
        public final TabLayout filterButtons;
        public final View dropShadow;

        public CartTopViewHolder(View view) {
            super(view);
            continueShoppingLayout = view.findViewById(R.id.continue_shopping_layout);
            shippingMessage = view.findViewById(R.id.shipping_message);
            filterButtons = view.findViewById(R.id.filter_buttons);
            dropShadow = view.findViewById(R.id.drop_shadow);
        }
    }

    public CartTopBand(StableIdAdapter stableIdAdapter, FragmentActivity activity, CartBackend cartBackend, AppConfigManager featureFlags) {
        super(stableIdAdapter);
        this.activity = activity;
        this.cartBackend = cartBackend;
        this.featureFlags = featureFlags;
    }

    @Override
    public final void load(ResultCallback callback) throws IOException {
        setCallback(callback);
        // Nothing is fetched, so the band reports itself ready immediately after the callback is
        // stored.
        notifySuccess();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final CartTopViewHolder topViewHolder = (CartTopViewHolder) viewHolder;
        // Reset to visible on every bind because a recycled holder may have been hidden by the
        // shipping-abroad branch during an earlier bind.
        topViewHolder.continueShoppingLayout.setVisibility(View.VISIBLE);
        CartBackend backend = cartBackend;
        // Shipping abroad hides both the message and the link and attaches no click listener, so
        // the hidden link also has no new action.
        if (backend != null && CartSummaryUtils.isShippingToOtherCountry(backend)) {
            topViewHolder.shippingMessage.setVisibility(View.GONE);
            topViewHolder.continueShoppingLayout.setVisibility(View.GONE);
        } else {
            // When the flag equals 1, the message view is left in whatever state the layout or an
            // earlier bind gave it.
            if (featureFlags.getLong("show_carts_free_shipping") != 1L) {
                CartUpsellingBand.bindShippingMessage(cartBackend, topViewHolder.shippingMessage, false);
            }
            // A new listener is created on each bind and replaces any earlier listener on the
            // recycled view.
            topViewHolder.continueShoppingLayout.setOnClickListener(new ActionClickListener2(this, 4));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        CartTopViewHolder topViewHolder = new CartTopViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_top_binder, parent, false));
        final FragmentActivity activity2 = activity;
        // Uses the same shipping check as binding and adds the merchant state. It is evaluated
        // only when the holder is created, so a later change to cartBackend does not add or remove
        // tabs on existing holders.
        boolean isMerchantActive = cartBackend != null && !CartSummaryUtils.isShippingToOtherCountry(cartBackend) && CartManager.isMerchantActive(cartBackend.merchant);
        TabLayout buttonTabLayout = topViewHolder.filterButtons;
        // Price filter tabs are only offered for an active merchant's cart
        if (isMerchantActive) {
            buttonTabLayout.setVisibility(View.VISIBLE);
            for (FilterCategory2 category : PriceRangeProvider.generateTabForPriceFilter(null, true)) {
                int filterActiveId = ExploreUrlBuilder.getIconRes(category);
                int flatTagCount = ExploreUrlBuilder.getLabelRes(category);
                TabLayout.Tab newTabActionBar = buttonTabLayout.newTab();
                // The first tab added is the selected one.
                buttonTabLayout.addTab(newTabActionBar, buttonTabLayout.getTabCount() == 0);
                // The category object is kept as the tab's tag, which is the only link from a tab
                // back to its filter in this code.
                newTabActionBar.setTag(category);
                // The custom view is set before the text colour, badge and text view lookups,
                // because getCustomView returns null until a custom view exists.
                newTabActionBar.setCustomView(R.layout.filter_tab_item2);
                TextView tab = newTabActionBar.getCustomView().findViewById(android.R.id.text1);
                // The colour is resolved against the custom view's own theme, so themed resources
                // match the inflated tab.
                tab.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(newTabActionBar.getCustomView().getResources(), R.color.smoke_light, newTabActionBar.getCustomView().getContext().getTheme()));
                newTabActionBar.getCustomView().findViewById(R.id.badge).setBackgroundResource(R.drawable.filter_item_count_basic);
                newTabActionBar.setIcon(filterActiveId);
                newTabActionBar.setText(androidx.appcompat.widget.j_2.F(buttonTabLayout.getContext(), flatTagCount));
            }
            // Registered after the loop, so the initial selection made when the first tab is added
            // does not reach this listener.
            buttonTabLayout.addOnTabSelectedListener(new TabSelectionListener(activity2, cartBackend));
        }
        // The shadow takes the opposite of the tab row's visibility: visible tabs hide it, and a
        // gone or invisible tab row shows it.
        topViewHolder.dropShadow.setVisibility(buttonTabLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        return topViewHolder;
    }
}
