/*
 * Shows one shopping cart, found by the id in the fragment arguments, as a list of binders. The
 * cart's items band and mixed-case band come first; when the cart's merchant is active and can
 * ship to the country, explore super-cards, recommendation bands and a merchant browse section
 * follow. onCreate reads the arguments, and onCreateView finds the views, builds the summary
 * presenter, then calls updateIcePackSection and refreshViews, which choose the action buttons.
 * onResume and IntWrapper events reload the cart from CartManager and refresh again. Backend
 * answers arrive through onCartUpdated, and deletion runs through a confirmation dialog handled by
 * DeleteCartListener.
 */
package app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.adapters.CartItemsAdapter;
import app.analytics.AnalyticsTracker;
import app.campaign.CardBinder;
import app.campaign.MixedCaseHelper;
import app.campaign.VintageHighlighter;
import app.cart.BestRedsSection;
import app.cart.BestWhitesSection;
import app.cart.CartTopBand;
import app.cart.CartUpsellingBand;
import app.cart.ExploreBand2;
import app.cart.GrapePreferenceSection;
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
import app.checkout4.ClickHandler;
import app.checkout4.IcePackPresenter;
import app.clubs.binders.VintageBinder;
import decorations.SpacingItemDecoration;
import app.holders.CartPriceParams;
import app.holders.IntWrapper;
import app.holders.SignalParams;
import app.ui2.AppConfigManager;
import app.ui2.CartManager;
import app.ui2.CartSummaryUtils;
import app.ui2.SearchSource;
import app.usecase.PlusSubscriptionUseCase;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.IcePackInfoActivity;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.jsonModels.ShipTo;
import com.soltator.elbevik.LazyLoadingListFragment;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.CartItemBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class CartDetailFragment extends LazyLoadingListFragment implements CartSummaryUtils.CartActionCallback,  CartSummaryUtils.MerchantSelectListener
{
    public static final int EMPTY_COUNT = 0;
    /**
     * Wine ids that the explore bands report through markWineSeen. The list is kept for the life
     * of the fragment and merged with the cart's own wine ids in getSeenWineIds.
     */
    public final ArrayList unavailableList = new ArrayList();
    /**
     * Band for the top of the cart. refreshViews hands it the current cart before refreshing it.
     */
    public CartTopBand itemsAdapter;
    /**
     * Mixed-case band, passed to MixedCaseHelper.updateCartState after each refresh so its state
     * follows the cart.
     */
    public MixedCaseBand summaryAdapter;
    /**
     * Starts false and is set only when a stored subscription is found. When none is found, the
     * previous value is kept.
     */
    public boolean isPlusSubscriber = false;
    /**
     * Created in onCreateView. refreshViews writes its adapter, warning flag and Plus data before
     * binding the cart.
     */
    public CartSummaryUtils.CartSummaryViewHolder cartPresenter;
    /**
     * Vintage ids read from the "unavailable_vintages" argument. onMerchantSelected removes a
     * resolved id and writes the list back into the arguments, so a recreated fragment reads the
     * shorter list.
     */
    public ArrayList<Long> unavailableVintages;
    public View progressContainer;
    /**
     * Used by DeleteCartListener to send the delete request for this cart.
     */
    public SoltatorGoRestInterface restInterface;
    /**
     * Computed once in onCreateView. When it is false and the merchant is visible and active,
     * refreshViews offers the browse button instead of checkout.
     */
    public boolean isCheckoutAllowed;
    /**
     * Current cart. It is replaced from CartManager in onResume and on IntWrapper events, and by
     * the backend's copy in onCartUpdated.
     */
    public CartBackend cart;
    /**
     * Read from the "ARG_SHIP_TO" argument and passed to the summary presenter.
     */
    public ShipTo shipTo;
    public TextView checkoutButton;
    public TextView browseMerchantButton;
    public TextView deleteCartButton;
    public SpannableTextView totalSavingsView;


    /**
     * Built lazily, together with icePackViewHolder, the first time a cart supports ice packs.
     * Later calls reuse it and only update its cart id.
     */
    public IcePackPresenter icePackHelper;
    /**
     * Included ice-pack layout that updateIcePackSection shows or hides.
     */
    public View icePackView;
    public IcePackPresenter.IcePackViewHolder icePackViewHolder;
    public SpannableTextView freeShippingMessage;
    /**
     * Source that PlusSubscriptionUseCase reads the stored subscription from.
     */
    public SharedPreferences preferences;
    /**
     * Config source. The "show_carts_free_shipping" long must equal 1 for the free-shipping
     * message to be bound.
     */
    public AppConfigManager settings;
    /**
     * Used by DeleteCartListener to record the delete-cart event.
     */
    public AnalyticsTracker cartTracker;


    /**
     * Taken in onCreate. Callbacks check it for null before touching views.
     */
    public FragmentActivity activity;


    /**
     * Adds binders in this order: items band, mixed-case band, then the explore super-cards,
     * recommendation bands and merchant browse section. The bands after the first two are added
     * only for an active merchant that can ship to the country. With no cart found, no binder is
     * added and the activity is closed instead.
     */
    @Override
    public synchronized void initialize() {
        if (cart != null) {
            addBinder(itemsAdapter = new CartTopBand(adapter, activity, cart, settings));
            addBinder(summaryAdapter = new MixedCaseBand(adapter, activity, cart));
            if (CartManager.isCartMerchantActive(cart) && CartSummaryUtils.canShipToCountry(cart)) {
                // All three explore super-cards share this single callback, so they also share one
                // seen list.
                final ExploreBand2.Callback exploreCallback = new ExploreBand2.Callback() {
                    @Override
                    public void markWineSeen(long wineId) {
                        unavailableList.add(wineId);
                    }

                    @Override
                    public ArrayList getSeenWineIds() {
                        // With no cart items, the marked list itself is returned rather than a new
                        // list.
                        if (cart == null || cart.items == null || cart.items.isEmpty()) {
                            return unavailableList;
                        }
                        final int count = cart.items.size();
                        // Capacity covers both sources; for example, 3 cart items and 2 marked
                        // wines give a capacity of 5. Items without a vintage or wine are skipped,
                        // and duplicate ids are kept.
                        final ArrayList ids = new ArrayList(count + unavailableList.size());
                        ids.addAll(unavailableList);
                        for (CartItemBackend cartItemBackend : cart.items) {
                            if (cartItemBackend != null && cartItemBackend.vintage != null && cartItemBackend.vintage.wine != null) {
                                ids.add(cartItemBackend.vintage.wine.getId());
                            }
                        }
                        return ids;
                    }
                };
                    // These three cards use the child fragment manager, while the bands below use
                    // getFragmentManager.
                    addBinder(new SuperCardTopPick(exploreCallback, adapter, activity, getChildFragmentManager(), cart.merchant_id));
                    // Unlike the other two cards, this band also receives the cart's wine style
                    // ids.
                    addBinder(new TopSellingBand(exploreCallback, adapter, activity, getChildFragmentManager(), cart.merchant_id,  cart.getWineStyleIds()));
                    addBinder(new SuperCardRedOnSale(exploreCallback, adapter, activity, getChildFragmentManager(), cart.merchant_id));
                // The merchant name is null when the cart has no merchant object.
                final TopPicksBand topPicksBand = new TopPicksBand(adapter, activity, getFragmentManager(), cart.merchant_id,  cart.merchant == null ? null : cart.merchant.getName(), SearchSource.SINGLE_CART);
                // Every band from here on is given the cart through addCartItemIds before
                // addBinder, with SearchSource.SINGLE_CART as its source.
                topPicksBand.addCartItemIds(cart);
                addBinder(topPicksBand);
                VintageBinder<CardBinder.CardViewHolder> wishlistBand = new WishlistBand(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                wishlistBand.addCartItemIds(cart);
                addBinder(wishlistBand);
                VintageBinder<CardBinder.CardViewHolder> sectionBand = new OnSaleBand(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                sectionBand.addCartItemIds(cart);
                addBinder(sectionBand);
                // List of explore bands
                VintageBinder<CardBinder.CardViewHolder> styleBand = new StylePreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                styleBand.addCartItemIds(cart);
                addBinder(styleBand);
                VintageBinder<CardBinder.CardViewHolder> grapeBand = new GrapePreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                grapeBand.addCartItemIds(cart);
                addBinder(grapeBand);
                VintageBinder<CardBinder.CardViewHolder> regionPreferenceBand = new RegionPreferenceSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                regionPreferenceBand.addCartItemIds(cart);
                addBinder(regionPreferenceBand);
                VintageBinder<CardBinder.CardViewHolder> bestRedsBand = new BestRedsSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);
                bestRedsBand.addCartItemIds(cart);
                addBinder(bestRedsBand);
                VintageBinder<CardBinder.CardViewHolder> bestWhitesBand = new BestWhitesSection(adapter, activity, getFragmentManager(), cart.merchant_id, SearchSource.SINGLE_CART);

                bestWhitesBand.addCartItemIds(cart);
                addBinder(bestWhitesBand);

                // The merchant browse section is added last, after all recommendation bands.
                addBinder(new MerchantBrowseSection(adapter, activity, cart));
            }
        } else {
            // No cart exists for the given id, so the screen closes and the list stays without
            // binders.
            activity.supportFinishAfterTransition();
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public boolean isUpselling() {
        return true;
    }

    /**
     * Rebuilds the summary and chooses the action buttons from the current cart. It first hides
     * all three buttons. It then shows browse or delete depending on the merchant, and shows
     * checkout when the presenter is bound and the cart is valid with an active merchant. Finally
     * it hides browse again when shipping abroad. Each call builds a new CartItemsAdapter and
     * reads the Plus subscription again. It needs cart, cartPresenter and the views to be set,
     * which is why onCreateView calls it last.
     */
    public void refreshViews() {
        //Hide buttons
        browseMerchantButton.setVisibility(View.GONE);
        checkoutButton.setVisibility(View.GONE);
        deleteCartButton.setVisibility(View.GONE);

        // Fails fast when the fragment is not attached
        getParentFragmentManager();
        final CartItemsAdapter cartItemsAdapter = new CartItemsAdapter(activity, this, cart, SearchSource.SINGLE_CART, unavailableVintages, new app.dispatch4.CallbackDispatcher(this, 0));
        // A quantity change comes back through onCartUpdated, which also updates the mixed-case
        // summary; a vintage chosen from an item's menu comes back through onMerchantSelected.
        cartPresenter.adapter = cartItemsAdapter;
        // Warning is for at least 1 unavailable item.
        cartPresenter.forceUnavailableWarning = unavailableVintages != null && !unavailableVintages.isEmpty();
        // Plus data is read again here so that a subscription change is reflected on every
        // refresh, not only at view creation.
        if (cartPresenter != null) {
            // Plus data
            final PlusSubscription plusSubscription = PlusSubscriptionUseCase.getSubscription(preferences);
            if (plusSubscription != null) {
                isPlusSubscriber = plusSubscription.isPlusSubscriberActive();
            }
            cartPresenter.isPlusMember = isPlusSubscriber;
            cartPresenter.plusSubscription = plusSubscription;
            cartPresenter.plusPlan = null;
        }

        cartPresenter.bind(cart, true);

        //Decide the action button

        if (cart.merchant != null && !cart.merchant.hidden && CartManager.isMerchantActive(cart.merchant)) {
            // For a visible, active merchant, browse appears only when checkout is not allowed.
            // Its action just closes this screen.
            if (!isCheckoutAllowed) {
                browseMerchantButton.setVisibility(View.VISIBLE);
                browseMerchantButton.setOnClickListener(v -> activity.supportFinishAfterTransition());
            }
        } else {
            // The merchant is hidden, missing or inactive, so the only action offered is deleting
            // the cart through the confirmation dialog.
            deleteCartButton.setVisibility(View.VISIBLE);
            deleteCartButton.setOnClickListener(v -> showClearCartDialog());
        }

        CartUpsellingBand.bindSavings(cart, activity, totalSavingsView);

        // The top band keeps its own cart reference, so it is handed the current cart before
        // refreshing. Otherwise it would keep showing the cart it was given in initialize.
        itemsAdapter.cartBackend = cart;
        itemsAdapter.refresh();
        itemsAdapter.refresh();

        // bound is read after the bind call above, so this check has to stay below it.
        if (cartPresenter.bound && cart.valid && CartManager.isMerchantActive(cart.merchant)) {
            checkoutButton.setVisibility(View.VISIBLE);
            checkoutButton.setOnClickListener(new ClickHandler(this, 16));
        }

        // If you are shipping to another country, hide the browse merchant
        if (CartSummaryUtils.isShippingToOtherCountry(cart)) {
            // This runs after both earlier branches, so it overrides a browse button either of
            // them may have shown.
            browseMerchantButton.setVisibility(View.GONE);
        }

        if (settings.getLong("show_carts_free_shipping") == 1) {
            CartUpsellingBand.bindShippingMessage(cart, freeShippingMessage, isPlusSubscriber);
        }
    }

    /**
     * Shows the ice-pack section only for a non-null cart that asks for ice packs before checkout
     * and supports them; otherwise it hides the section. The presenter and view holder are built
     * once and then reused, so later calls only update the cart id and rebind.
     */
    public void updateIcePackSection(CartBackend cartBackend) {
        if (cartBackend != null && cartBackend.showIcePacksOnFlowsBeforeCheckout() && cartBackend.supportsIcePack()) {

            // If either object is missing, both are built again and the listeners are bound to the
            // new holder.
            if (icePackHelper == null || icePackViewHolder == null) {
                icePackHelper = new IcePackPresenter(activity, cartBackend.id, new CartSummaryUtils.ShippingToggleListener() {
                    @Override
                    public void onToggle(boolean newState) {
                        // A toggle sends a shipping update with the new ice-pack choice, passing
                        // this fragment as the callback.
                        refreshCart(CartDetailFragment.this, newState);
                    }

                    @Override
                    public void onRetry() {
                        // Retry opens IcePackInfoActivity with request code 1006, and
                        // onActivityResult handles its answer.
                        Intent i = new Intent(activity, IcePackInfoActivity.class);
                        i.putExtra("ARG_SHOPPING_CART_ID", cartBackend.id);
                        startActivityForResult(i, 1006);
                    }
                });
                icePackViewHolder = new IcePackPresenter.IcePackViewHolder(icePackView);
                icePackHelper.bindListeners(icePackViewHolder);
            }
            // The cart id is refreshed on every call so the reused presenter binds the latest
            // cart.
            icePackHelper.cartId = cartBackend.id;
            icePackHelper.bindIcePack(icePackViewHolder);

            icePackView.setVisibility(View.VISIBLE);
        } else {
            icePackView.setVisibility(View.GONE);
        }
    }

    /**
     * Static helper used by the ice-pack toggle. It sends the fragment's current cart at the
     * moment of the toggle.
     */
    public static void refreshCart(final CartDetailFragment fragment, boolean showIcePacks) {
        CartSummaryUtils.updateCartShipping(fragment.activity, fragment, fragment.cart, showIcePacks, false, null);
    }

    @Override
    public void onCartUpdated(CartBackend cartBackend) {
        CartManager.updateCart(cartBackend);
        if (activity != null) {
            cart = cartBackend;
            CartManager.updateCart(cartBackend);
            refreshViews();
            updateIcePackSection(cartBackend);
            MixedCaseHelper.updateCartState(cartBackend, summaryAdapter);
        }
    }

    /**
     * Without a network connection, only the no-connection notice is shown. The dialog has just a
     * positive button, which starts the delete through DeleteCartListener.
     */
    public void showClearCartDialog() {
        if (app.ui.AppUtils.isNetworkConnected()) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            builder.setTitle(R.string.clear_cart_question_mark);
            builder.setPositiveButton(R.string.clear_cart, new DeleteCartListener(this));
            builder.show();
        } else {
            CoreApplication.showNoConnection(activity);
        }
    }

    @Override
    public void onMerchantSelected(Long vintageId) {
        unavailableVintages.remove(vintageId);
        getArguments().putSerializable("unavailable_vintages", unavailableVintages);

        refreshViews();
        MixedCaseHelper.updateCartState(cart, summaryAdapter);
    }

    @Override
    public void onLoadingStarted() {
        if (activity != null) {
            progressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFinished() {
        if (activity != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK && intent != null && intent.hasExtra("ARG_ICE_PACK_ACCEPTED")) {
            final boolean iceAccepted = intent.getBooleanExtra("ARG_ICE_PACK_ACCEPTED", false);

            if (iceAccepted) {
                CartSummaryUtils.updateCartShipping(activity, this, cart, true, false, null);
            }

        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = getActivity();
        cart = CartManager.findCartById(getArguments().getLong("ARG_SHOPPING_CART_ID"));
        unavailableVintages = (ArrayList<Long>) getArguments().getSerializable("unavailable_vintages");
        shipTo = (ShipTo) getArguments().getSerializable("ARG_SHIP_TO");
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_shopping_cart, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), 12));

        freeShippingMessage = (SpannableTextView) rootView.findViewById(R.id.free_shipping_message);
        browseMerchantButton = (TextView) rootView.findViewById(R.id.browse_merchant);
        checkoutButton = (TextView) rootView.findViewById(R.id.checkout);
        deleteCartButton = (TextView) rootView.findViewById(R.id.delete_cart);
        totalSavingsView = (SpannableTextView) rootView.findViewById(R.id.cart_total_savings);

        progressContainer = rootView.findViewById(R.id.progressBarContainer);

        cartPresenter = new CartSummaryUtils.CartSummaryViewHolder(getActivity(), rootView);
        cartPresenter.shipTo = shipTo;
        cartPresenter.screenSource = SearchSource.SINGLE_CART;
        cartPresenter.showEmptyCart = true;
        cartPresenter.showItemRows = false;


        // Load plus subscription.
        final PlusSubscription plusSubscription = PlusSubscriptionUseCase.getSubscription(preferences);
        if (plusSubscription != null) {
            isPlusSubscriber = plusSubscription.isPlusSubscriberActive();
        }
        cartPresenter.isPlusMember = isPlusSubscriber;
        cartPresenter.plusSubscription = plusSubscription;
        cartPresenter.plusPlan = null;

        //Ice packs section
        icePackView = rootView.findViewById(R.id.ice_packs_include);
        updateIcePackSection(cart);

        // True only for a non-null cart that is not shipping to another country and whose merchant
        // is active.
        isCheckoutAllowed = cart != null && !CartSummaryUtils.isShippingToOtherCountry(cart) && CartManager.isMerchantActive(cart.merchant);
        refreshViews();
        return rootView;
    }

    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public synchronized void onEvent(SignalParams signalParams) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(signalParams);
        VintageHighlighter.highlightVintage(signalParams, adapter, recyclerView);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartPriceParams cartPriceParams) {
        CartSummaryUtils.updateCartItemQuantity(getActivity(), this, cart.id, cartPriceParams.cartItem, cartPriceParams.checkoutPrice, cartPriceParams.quantity);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntWrapper intWrapper) {
        cart = CartManager.findCartById(cart.id);
        updateIcePackSection(cart);
        refreshViews();
        MixedCaseHelper.updateCartState(cart, summaryAdapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.edit) {
            showClearCartDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Reload cart here to ensure we have the latest version
        cart = CartManager.findCartById(cart.id);
        if (cart.id > 0 && cart.items != null) {
            updateIcePackSection(cart);
            refreshViews();
            MixedCaseHelper.updateCartState(cart, summaryAdapter);
        } else {
            activity.supportFinishAfterTransition();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

}
