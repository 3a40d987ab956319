/*
 * Shows one shopping cart as a bottom-sheet list of bands, with an upselling action button and a
 * toolbar that fades in and out with the sheet. onCreate reads the cart id, offer flag and ship-to
 * address from the arguments and looks the cart up in CartManager before super.onCreate runs.
 * initialize adds binders in a fixed order, and that order sets their order in the list: overview,
 * summary, optional ice pack, upselling, top items, mixed-case footer, then merchant
 * recommendation bands. Each cart change, whether from an event-bus IntWrapper, onCartUpdated or
 * onResume, stores the newer cart, hands it to each presenter and refreshes it. Event-bus delivery
 * runs only between onStart and onStop.
 */
package com.soltator.elbevik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.holders.CartPriceParams;
import app.holders.IntWrapper;
import app.holders.SignalParams;

import app.adapters.CartItemsAdapter;

import bands.CartOverviewBand;
import app.cart.CartSummarySection;
import app.cart.CartTopBand;
import app.cart.CartUpsellingBand;
import app.cart.BestRedsSection;
import app.cart.BestWhitesSection;
import app.cart.ExploreBand2;
import app.cart.GrapePreferenceSection;
import app.cart.HandpickedOffersBand;
import app.cart.IcePackBand;
import app.cart.MerchantBrowseSection;
import app.cart.MixedCaseBand;
import app.cart.OnSaleBand;
import app.cart.RegionPreferenceSection;
import app.cart.StylePreferenceSection;
import app.cart.SuperCardRedOnSale;
import app.cart.SuperCardTopPick;
import app.cart.TopPicksBand;
import app.cart.TopSellingBand;
import app.cart.WishlistBand;

import app.campaign.MixedCaseHelper;
import app.campaign.VintageHighlighter;

import app.checkout4.IcePackPresenter;

import app.fragments.UpsellingFragmentBase;
import app.fragments.UpsellingScrollListener;
import app.fragments.UpsellingToolbarRunnable;

import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.SearchSource;


import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.ShipTo;
import com.soltator.elbevik.activities.UpsellingActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.views.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class UpsellingFragment extends UpsellingFragmentBase implements CartSummaryUtils.CartActionCallback, CartUpsellingBand.Listener {

    public static final int DEFAULT_REQUEST = 0;
    public CartBackend cart;
    public CartSummarySection cartSummary;
    public CartUpsellingBand upsellPresenter;
    public CartTopBand itemsPresenter;
    public CartOverviewBand cartPresenter;
    public MixedCaseBand footerPresenter;
    public IcePackBand icePackPresenter;
    public AppCompatActivity activity;
    public View progressContainer;
    public int actionBarHeight = 64; // used when the theme defines no action bar size
    public Toolbar toolbar;
    public View actionButton;
    /**
     * Last collapsed or expanded state seen by the sheet callback; it starts at 0, which matches
     * neither BottomSheetBehavior constant, so the first collapse or expand always runs its
     * toolbar change.
     */
    public int sheetState;
    public boolean offerMerchant;
    public CartUpsellingBand.ViewHolder upsellBinder;
    public ShipTo shipTo;
    /**
     * Wine ids reported by the recommendation bands through markWineSeen; ids are only appended,
     * so repeats are kept.
     */
    public final ArrayList<Long> wineIds = new ArrayList<>();
    public PlusSubscription plusSubscription;
    /**
     * Copied into cartSummary.highlighted in initialize and again after each cart refresh.
     */
    public boolean plusMember = false;
    public AppConfigManager priceFormatter;

    @Override
    public final int getLayoutRes() {
        return R.layout.fragment_upselling;
    }

    @Override
    public final List<Integer> getExtraDecorationPositions() {
        // Uses the same test that decides in initialize whether IcePackBand is added among the
        // first binders, so the two conditions must stay in step.
        if (cart.showIcePacksOnFlowsBeforeCheckout() && cart.supportsIcePack()) {
            return Arrays.asList(0, 1, 2, 3);
        } else {
            return Arrays.asList(0, 1, 2);
        }
    }

    @Override
    public final synchronized void initialize() {
        // cart is null when the lookup in onCreate found nothing; the activity is closed and no
        // binders are added.
        if (cart == null) {
            activity.supportFinishAfterTransition();
            return;
        }

        // The first binder added; its position in the list follows from the order of addBinder
        // calls.
        cartPresenter = new CartOverviewBand(adapter, activity, cart, plusMember);
        addBinder(cartPresenter);
        // fails early when the fragment is not attached
        getParentFragmentManager();
        // This fragment is passed as the CartActionCallback, so item actions report back through
        // onCartUpdated and the loading hooks below.
        CartItemsAdapter cartSummaryItemsAdapter = new CartItemsAdapter(activity, this, cart, SearchSource.CART_UPSELLING, null, null);
        cartSummary = new CartSummarySection(adapter, activity, cart, shipTo, SearchSource.CART_UPSELLING, cartSummaryItemsAdapter);
        addBinder(cartSummary);
        
        // Pass Plus subscription status to CartSummarySection
        cartSummary.highlighted = plusMember;
        cartSummary.subscription = plusSubscription;
        
        // The ice pack band is added only when the cart both shows ice packs before checkout and
        // supports them; otherwise icePackPresenter stays null, which the refresh paths check.
        if (cart.showIcePacksOnFlowsBeforeCheckout() && cart.supportsIcePack()) {
            icePackPresenter = new IcePackBand(adapter);
            icePackPresenter.presenter = new IcePackPresenter(activity, cart.id, new CartSummaryUtils.ShippingToggleListener() {
                @Override
                public void onToggle(boolean needsIcePack) {
                    // Sends the chosen ice-pack setting to the cart's shipping, with this fragment
                    // as the callback for the update.
                    CartSummaryUtils.updateCartShipping(activity, UpsellingFragment.this, cart, needsIcePack, false, null);
                }

                @Override
                public void onRetry() {
                    Intent intent = new Intent(activity, IcePackInfoActivity.class);
                    intent.putExtra("ARG_SHOPPING_CART_ID", cart.id);
                    // Request code 1006 is the one onActivityResult checks; an accepted ice pack
                    // there repeats the shipping update with the ice pack on.
                    startActivityForResult(intent, 1006);
                }
            });
            addBinder(icePackPresenter);
        }
        upsellPresenter = new CartUpsellingBand(activity, adapter, cart, this);
        addBinder(upsellPresenter);
        itemsPresenter = new CartTopBand(adapter, activity, cart, priceFormatter);
        addBinder(itemsPresenter);
        footerPresenter = new MixedCaseBand(adapter, activity, cart);
        addBinder(footerPresenter);

        // Merchant recommendation bands appear only when the cart's merchant is active and the
        // cart can ship to its country.
        if (CartManager.isCartMerchantActive(cart) && CartSummaryUtils.canShipToCountry(cart)) {

            // One callback is shared by the three super-card bands, so all of them read and add to
            // the same seen-wine list.
            ExploreBand2.Callback callback = new ExploreBand2.Callback() {
                @Override
                public void markWineSeen(long wineId) {
                    wineIds.add(wineId);
                }

                @Override
                public ArrayList<Long> getSeenWineIds() {
                    // With no cart or no items this returns the wineIds field itself, not a copy,
                    // so a caller that changes the result changes the field.
                    if (cart == null || cart.items == null || cart.items.isEmpty()) {
                        return wineIds;
                    }
                    // Capacity is items plus seen ids; with 3 cart items and 5 seen ids it starts
                    // at 8, holds the seen ids first and then each cart wine id. Items lacking a
                    // vintage or wine are skipped, and ids in both lists appear twice.
                    ArrayList<Long> workingSet = new ArrayList<>(cart.items.size() + wineIds.size());
                    workingSet.addAll(wineIds);
                    for (CartItemBackend cartItemBackend : cart.items) {
                        if (cartItemBackend != null && cartItemBackend.vintage != null && cartItemBackend.vintage.wine != null) {
                            workingSet.add(cartItemBackend.vintage.wine.getId());
                        }
                    }
                    return workingSet;
                }
            };

            addBinder(new SuperCardTopPick(callback, adapter, activity, getChildFragmentManager(), cart.merchant_id));
            addBinder(new TopSellingBand(callback, adapter, activity, getChildFragmentManager(), cart.merchant_id, cart.getWineStyleIds()));
            // Add SuperCardRedOnSale after TopSellingBand but before HandpickedOffersBand
            addBinder(new SuperCardRedOnSale(callback, adapter, activity, getChildFragmentManager(), cart.merchant_id));

            // With the offer flag from the arguments set, one handpicked-offers band is added;
            // otherwise eight bands are added, each told the cart's item ids through
            // addCartItemIds before it is added.
            if (offerMerchant) {
                addBinder(new HandpickedOffersBand(adapter, activity, cart.merchant_id));
            } else {
                // merchantName is null when the cart has no merchant object.
                String merchantName = cart.merchant != null ? cart.merchant.getName() : null;
                TopPicksBand topPicksBand = new TopPicksBand(adapter, activity, getFragmentManager(), cart.merchant_id, merchantName, SearchSource.CART_UPSELLING);
                topPicksBand.addCartItemIds(cart);
                addBinder(topPicksBand);
                WishlistBand wishlistBand = new WishlistBand(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                wishlistBand.addCartItemIds(cart);
                addBinder(wishlistBand);
                OnSaleBand onSaleBand = new OnSaleBand(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                onSaleBand.addCartItemIds(cart);
                addBinder(onSaleBand);
                StylePreferenceSection stylePreferenceSection = new StylePreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                stylePreferenceSection.addCartItemIds(cart);
                addBinder(stylePreferenceSection);
                GrapePreferenceSection grapePreferenceSection = new GrapePreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                grapePreferenceSection.addCartItemIds(cart);
                addBinder(grapePreferenceSection);
                RegionPreferenceSection regionPreferenceSection = new RegionPreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                regionPreferenceSection.addCartItemIds(cart);
                addBinder(regionPreferenceSection);
                BestRedsSection bestRedsSection = new BestRedsSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                bestRedsSection.addCartItemIds(cart);
                addBinder(bestRedsSection);
                BestWhitesSection bestWhitesSection = new BestWhitesSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.CART_UPSELLING);
                bestWhitesSection.addCartItemIds(cart);
                addBinder(bestWhitesSection);
            }

            // Added last in both branches, so it always ends the list when merchant bands are
            // shown.
            addBinder(new MerchantBrowseSection(adapter, activity, cart));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // getArguments must be non-null here. The fields are set before super.onCreate, so they
        // already hold their values while it runs.
        cart = CartManager.findCartById(getArguments().getLong("ARG_SHOPPING_CART_ID"));
        offerMerchant = getArguments().getBoolean("ARG_OFFER_MERCHANT");
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        shipTo = (ShipTo) getArguments().getSerializable("ARG_SHIP_TO");
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar's home button.
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        progressContainer = root.findViewById(R.id.progressBarContainer);

        TypedValue tv = new TypedValue();
        // When the theme defines actionBarSize, its dimension is converted to pixels with the
        // current display metrics; otherwise the field keeps its default of 64.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }

        actionButton = root.findViewById(R.id.upselling_action);
        // recyclerView comes from super.onCreateView, and the cast requires a LinearLayoutManager.
        final LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

        recyclerView.addOnScrollListener(new UpsellingScrollListener(this, lm));
        // Wraps the action button so the checkout and savings views can be bound to it; binding is
        // skipped while there is no cart.
        upsellBinder = new CartUpsellingBand.ViewHolder(actionButton);
        if (cart != null) {
            CartUpsellingBand.bindCheckout(upsellBinder, this, cart);
        }
        toolbar = root.findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        // The merchant name replaces the title only when it is non-empty.
        if (cart != null && cart.merchant != null && !TextUtils.isEmpty(cart.merchant.getName())) {
            toolbar.setTitle(cart.merchant.getName());
        }

        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
        }
        ViewUtils.setActionBarTypeface(activity, toolbar);

        View bottomSheet = root.findViewById(R.id.bottom_sheet);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet is capped at 90% of the display height, so 2000 px gives 1800; if reading the
        // metrics fails the size stays 0 and no cap is set.
        int maxBottomSheetSize = 0;
        try {
            Display display = activity.getWindowManager().getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getMetrics(displaymetrics);
            maxBottomSheetSize = (int) (displaymetrics.heightPixels * 0.9);
        } catch (Exception ignored) {
        }
        if (maxBottomSheetSize > 0) {
            sheetBehavior.setMaxHeight(maxBottomSheetSize);
        }
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet away closes the activity.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    activity.supportFinishAfterTransition();
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    // Only a change from a different state hides the action bar again; dragging
                    // and settling states are ignored and leave sheetState unchanged.
                    if (sheetState != newState) {
                        hideActionBar();
                    }
                    sheetState = newState;
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (sheetState != newState) {
                        // Expanding fades the toolbar back in and posts UpsellingToolbarRunnable
                        // to run after this callback.
                        toolbar.animate().alpha(1).start();
                        toolbar.post(new UpsellingToolbarRunnable(UpsellingFragment.this));
                    }
                    sheetState = newState;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        // The view starts with the action bar hidden, while sheetState is still 0.
        hideActionBar();
        return root;
    }
    
    /**
     * Fades the toolbar out and hides the action button at once. The elevation and status bar
     * change is posted, so it runs on a later main-loop pass, not when the fade ends.
     */
    public final void hideActionBar() {
        toolbar.animate().alpha(0).start();
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                androidx.core.view.ViewCompat.setElevation(toolbar, 0);
                int transparent = androidx.core.content.ContextCompat.getColor(activity, android.R.color.transparent);
                activity.getWindow().setStatusBarColor(transparent);
            }
        });
        actionButton.setAlpha(0);
        actionButton.setVisibility(View.GONE);
    }


    /**
     * Runs on the main thread; cart must be non-null, since its id is read.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartPriceParams cartDecrease) {
        CartSummaryUtils.updateCartItemQuantity(getActivity(), this, cart.id, cartDecrease.cartItem, cartDecrease.checkoutPrice, cartDecrease.quantity);
    }

    /**
     * The IntWrapper's value is not read; the event only triggers a re-read of the cart from
     * CartManager. If no cart is found, nothing changes.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper dataChange) {
        CartBackend found = cart != null ? CartManager.findCartById(cart.id) : null;
        if (found == null) {
            return;
        }
        cart = found;

        // Each presenter is given the new cart before its refresh, so it draws from the current
        // data.
        cartPresenter.cart = cart;
        cartPresenter.refresh();


        cartSummary.cart = cart;
        cartSummary.refresh();
        // highlighted and subscription are set again after cartSummary.refresh, as they were in
        // initialize.
        cartSummary.highlighted = plusMember;
        cartSummary.subscription = plusSubscription;

        itemsPresenter.cartBackend = cart;
        itemsPresenter.refresh();


        upsellPresenter.cart = cart;
        upsellPresenter.refresh();


        if (icePackPresenter != null && cart != null) {
            icePackPresenter.presenter.cartId = cart.id;
            icePackPresenter.refresh();
        }

        // Updates the savings view on the action button from the new cart.
        CartUpsellingBand.bindSavings(cart, activity, upsellBinder.savingsView);

        itemsPresenter.refresh();
        CartUpsellingBand.bindCheckout(upsellBinder, this, cart);
        MixedCaseBand mixedCaseBand =  footerPresenter;
        // Updates the mixed-case footer's state from the new cart.
        MixedCaseHelper.updateCartState(cart, mixedCaseBand);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered on start and unregistered before super.onStop, so subscriber methods run only
        // while the fragment is started.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Being sticky, a SignalParams posted before registration is still delivered when onStart
     * registers.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(final SignalParams signalParams) {
        // Removing the sticky event stops the next onStart from delivering it again, so each
        // posted signal highlights a vintage once.
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(signalParams);
        VintageHighlighter.highlightVintage(signalParams, adapter, recyclerView);
    }

    @Override
    public final void onCartUpdated(CartBackend cart) {
        // CartManager gets the new cart even when the fragment has no activity; presenters are
        // updated only when it has one.
        CartManager.updateCart(cart);

        if (this.activity  != null) {
            this.cart = cart;
            CartManager.updateCart(this.cart);

            cartPresenter.cart = this.cart;
            cartPresenter.refresh();

            itemsPresenter.cartBackend = this.cart;
            itemsPresenter.refresh();

            cartSummary.cart = this.cart;
            cartSummary.refresh();
            cartSummary.highlighted = plusMember;
            cartSummary.subscription = plusSubscription;

            upsellPresenter.cart = this.cart;
            upsellPresenter.refresh();

            if (icePackPresenter != null) {
                // cart here is the parameter, which equals this.cart after the assignment above.
                icePackPresenter.presenter.cartId = cart.id;
                icePackPresenter.refresh();
            }

            CartUpsellingBand.bindCheckout(upsellBinder, this, this.cart);
            MixedCaseHelper.updateCartState(cart, footerPresenter);

        }
    }

    @Override
    public final void onLoadingStarted() {
        // Shows the progress overlay only when the fragment has an activity.
        if (this.activity != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onLoadingFinished() {
        if (this.activity != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The first press of home inside UpsellingActivity shows the leave-cart warning while its
        // static flag is false; later presses, or other hosts, close the activity. Both paths
        // return true, so the superclass never sees home.
        if (item.getItemId() == android.R.id.home) {
            if (activity instanceof UpsellingActivity && !UpsellingActivity.leaveWarningShown) {
                ((UpsellingActivity) activity).showLeaveCartWarning();
                return true;
            }
            activity.supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the ice-pack screen's request 1006 with RESULT_OK; a true extra turns the
        // ice pack on, and a false or missing extra changes nothing. super is always called.
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("ARG_ICE_PACK_ACCEPTED")) {
                boolean iceAccepted = data.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false);
                if (iceAccepted) {
                    CartSummaryUtils.updateCartShipping(activity, UpsellingFragment.this, cart, true, false, null);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Re-reads the cart after returning to the fragment, keeping the old cart when the lookup
        // finds nothing.
        CartBackend found = this.cart != null ? CartManager.findCartById(this.cart.id) : null;
        if (found != null) {
            cart = found;
        }
        // Presenters refresh only when a cart was found, has a positive id and has a non-null item
        // list.
        if (found != null && this.cart.id > 0 && this.cart.items != null) {
            cartPresenter.cart = this.cart;
            cartPresenter.refresh();

            cartSummary.cart = cart;
            cartSummary.refresh();
            cartSummary.highlighted = plusMember;
            cartSummary.subscription = plusSubscription;

            upsellPresenter.cart = this.cart;
            upsellPresenter.refresh();

            itemsPresenter.cartBackend = this.cart;
            itemsPresenter.refresh();

            CartUpsellingBand.bindSavings(this.cart, activity, upsellBinder.savingsView);
            itemsPresenter.refresh();

            CartUpsellingBand.bindCheckout(upsellBinder, this, cart);

            if (icePackPresenter != null && cart != null) {
                icePackPresenter.presenter.cartId = cart.id;
                icePackPresenter.refresh();
            }

            // Updates the mixed-case footer last, after the other bands have been refreshed.
            MixedCaseHelper.updateCartState(this.cart, footerPresenter);
        }
    }
}
