/*
 * Lists the user's shopping carts from CartManager in a RecyclerView through ShoppingCartsAdapter,
 * and keeps the merchant count and Plus subscription state on the adapter current. The host
 * activity must implement ActionListener and is notified when onResume finds no carts left. Cart
 * changes come back through the listener built in onCreateView: CartSummaryUtils calls it, and it
 * routes each updated cart into replaceCart, which updates CartManager and one adapter row.
 * EventBus events arrive only between onStart and onStop and either refresh the whole list or
 * start a quantity update for the cart that holds an item.
 */
package com.soltator.elbevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.checkout3.ClickActionHandler;
import app.fragments.ActionListener;
import app.fragments.ShoppingCartsOverviewFragmentBase;
import app.holders.CartPriceParams;
import app.holders.IntWrapper;
import app.campaign.OrderHistoryHelper;
import app.orders.ShoppingCartsAdapter;
import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.usecase.PlusSubscriptionUseCase;

import com.soltator.jsonModels.PlusSubscription;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Iterator;

import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartsOverviewFragment extends ShoppingCartsOverviewFragmentBase implements ShoppingCartsAdapter.ShoppingCartsOverviewCallbacks {

    /**
     * Set from the host activity in onAttach, and onResume calls onAction on it when no carts
     * remain.
     */
    public ActionListener shoppingCartCallback;
    public TextView merchantsTextView;
    public ShoppingCartsAdapter cartsAdapter;
    public View progressBarContainer;
    /**
     * Created in onCreateView and passed to the CartSummaryUtils calls. It shows or hides the
     * progress container and sends each updated cart to replaceCart.
     */
    public CartSummaryUtils.CartActionCallback listener;

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }
    public AppConfigManager cartDisplayHelper;
    public SharedPreferences preferences;
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host without ActionListener fails here at attach time, with a message naming the
            // activity, rather than later in onResume.
            shoppingCartCallback = (ActionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement ShoppingCartCallback");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_shopping_carts_overview, container, false);
        listener = new CartSummaryUtils.CartActionCallback() {
            @Override
            public void onCartUpdated(CartBackend updatedCart) {
                replaceCart(updatedCart);
            }

            @Override
            public void onLoadingStarted() {
                progressBarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFinished() {
                progressBarContainer.setVisibility(View.GONE);
            }
        };
        merchantsTextView = view.findViewById(R.id.merchants_text_view);
        final RecyclerView cartsRecyclerView = view.findViewById(R.id.carts_recycler_view);
        progressBarContainer = view.findViewById(R.id.progressBarContainer);
        // merchantsTextView must be assigned before this call, because updateMerchantsText writes
        // into it.
        updateMerchantsText();
        cartsRecyclerView.setNestedScrollingEnabled(false);
        // Carts are sorted before the adapter takes the list, so the first display uses the same
        // order that onResume applies later.
        CartManager.sortCarts();

        cartsAdapter = new ShoppingCartsAdapter(getActivity(),CartManager.getCarts2(),this, cartDisplayHelper);

        PlusSubscription plusSubscription = PlusSubscriptionUseCase.getSubscription(preferences);
        // The adapter flag is true only when a subscription exists and reports itself as active. A
        // missing subscription gives false.
        cartsAdapter.flag = (plusSubscription != null && plusSubscription.isPlusSubscriberActive());
        cartsAdapter.plusSubscription = plusSubscription;
        cartsRecyclerView.setAdapter(cartsAdapter);
        final TextView infoTextView = view.findViewById(R.id.info_text_view);
        final TextView goToCartsTextView = view.findViewById(R.id.go_to_text_view);
        goToCartsTextView.setOnClickListener(new ClickActionHandler(this, 25));
        // Passes null for the image and false for the flag, while the empty-cart screen passes its
        // image and true.
        OrderHistoryHelper.fetchOrderHistoryInfo(getContext(),null,infoTextView,goToCartsTextView,false);
        return view;
    }

    public final void updateMerchantsText(){
        if(getActivity() != null){
            // The cart count picks the plural form and also fills the string's format argument.
            // For example, a count of 3 selects the plural form and shows 3. The activity check
            // skips this when the fragment is detached.
            merchantsTextView.setText(getActivity().getResources().getQuantityString(R.plurals.shopping_carts_overview_merchants_plural,CartManager.getCarts2().size(), CartManager.getCarts2().size()));
        }
    }

    /**
     * Refreshes the Plus state, updates CartManager, and then swaps the list entry whose id
     * matches. If no entry matches, the adapter is not notified.
     */
    public final void replaceCart(CartBackend updatedCart) {
        updatePlusState();
        CartManager.updateCart(updatedCart);
        CartBackend replacementCart = null;
        for (CartBackend cart : CartManager.getCarts2()) {
            if (cart.id == updatedCart.id) {
                replacementCart = cart;
                break;
            }
        }
        if (replacementCart != null) {
            // The position is found from the matched object, and only that row is redrawn. For
            // example, a cart at index 2 is replaced by set(2, updatedCart) and
            // notifyItemChanged(2).
            int index = CartManager.getCarts2().indexOf(replacementCart);
            CartManager.getCarts2().set(index, updatedCart);
            cartsAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Updates the cart's shipping after the ice pack has been accepted
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when every check passes: the request code, an OK result, an ice-pack extra
        // that is true, and a cart id other than the default -1. The shipping update then reports
        // back through listener and so through replaceCart.
        if (requestCode == 1006) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("ARG_ICE_PACK_ACCEPTED")) {
                    boolean isIcePackAccepted = data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false);
                    if (isIcePackAccepted) {
                        long cartId = data.getLongExtra("ARG_SHOPPING_CART_ID", -1);
                        if (cartId != -1) {
                            CartBackend updatedCart = CartManager.findCartById(cartId);
                            CartSummaryUtils.updateCartShipping(getActivity(), listener, updatedCart, true, false, null);
                        }
                    }
                }
            }
        }

        // The base class still receives every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();

        int size = 0;
        // Counting and removal hold the lock on CartManager.carts, so other code that locks the
        // same list cannot change it mid-pass. Removing through the iterator keeps the loop valid
        // while entries are deleted.
        synchronized (CartManager.carts) {
            size = CartManager.carts.size();
        }

        // Remove carts with no items.
        synchronized (CartManager.carts) {
            Iterator<CartBackend> cartsIterator = CartManager.carts.iterator();
            while (cartsIterator.hasNext()) {
                CartBackend currentCart = cartsIterator.next();
                // A cart with a null or empty item list counts as empty and is dropped.
                if (currentCart.items == null || currentCart.items.isEmpty()) {
                    cartsIterator.remove();
                }
            }
            size = CartManager.carts.size();
        }

        // No carts left: hide this view and notify the host activity.
        if (size == 0) {
            // After hiding and notifying the host, the method still goes on to sort and refresh
            // the adapter.
            getView().setVisibility(View.GONE);
            shoppingCartCallback.onAction();
        }

        CartManager.sortCarts();
        updateMerchantsText();
        // The adapter is pointed at the current cart list and then fully redrawn, because removals
        // can shift any position.
        cartsAdapter.carts = CartManager.getCarts2();
        updatePlusState();
        cartsAdapter.notifyDataSetChanged();
    }

    public final void updatePlusState() {
        // Does nothing until onCreateView has created the adapter.
        if(cartsAdapter != null) {
            PlusSubscription plusSubscription = PlusSubscriptionUseCase.getSubscription(preferences);
            cartsAdapter.flag = (plusSubscription != null && plusSubscription.isPlusSubscriberActive());
            cartsAdapter.plusSubscription = PlusSubscriptionUseCase.getSubscription(preferences);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop, before super, limits the subscriber
        // methods to the started state. They run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper cartId) {
        cartsAdapter.carts = CartManager.getCarts2();
        updatePlusState();
        cartsAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartPriceParams params) {
        // Finds the cart holding an item with the event's item id, skipping null carts and carts
        // without items. The break leaves only the inner loop, so if several carts match, the last
        // one found is used.
        CartBackend cartBackend = null;
        for (CartBackend tempCart : CartManager.getCarts2()) {
            if (tempCart != null && tempCart.items != null) {
                for (CartItemBackend tempCartItem : tempCart.items) {
                    if (tempCartItem.id == params.cartItem.id) {
                        cartBackend = tempCart;
                        break;
                    }
                }
            }
        }

        // No matching cart means the event is ignored. Otherwise the quantity update reports the
        // changed cart back through listener and so through replaceCart.
        if (cartBackend != null) {
            CartSummaryUtils.updateCartItemQuantity(getActivity(), listener, cartBackend.id, params.cartItem, params.checkoutPrice, params.quantity) ;
        }
    }

}
