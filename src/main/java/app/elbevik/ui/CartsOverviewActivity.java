/*
 * Drives the shopping cart screen. onCreate binds the layout and takes a cart id from the
 * launching intent or from a /carts/<id> deep link. It then either loads that one cart or fetches
 * the whole cart list from the backend. A loaded cart first has its shipping country's address
 * format checked: a missing required state or postcode sends the user to an input screen, and only
 * a complete address goes on to processCart. The fields cart and hasSingleCart keep the current
 * cart so that a CartEvent, delivered between onStart and onStop, can process it again, while
 * setLoading toggles the shared progress bar across these asynchronous steps.
 */
package app.elbevik.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.binding2.ActionRowBinding;
import app.fragments.ActionListener;
import app.holders.CartEvent;
import app.ui.listeners.ActionClickListener;
import app.util.ViewFinder;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.activities.InputZipCodeBottomSheetActivity;
import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import executors.TaskExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ui2.AddressPresenter;
import app.ui2.CartManager;
import app.ui2.SearchSource;
import app.ui2.VoucherCodeStore;

import org.greenrobot.eventbus.ThreadMode;

import user.util.UserUtils;

public abstract class CartsOverviewActivity extends BaseActivity implements ActionListener {

    public static final int DEFAULT_STATE = 0;

    public SoltatorGoRestInterface apiService;
    public ActionBar actionBar;

    public ActionRowBinding binding;

    /**
     * Cart to show, read from the ARG_SHOPPING_CART_ID extra; it is 0 when the extra is absent,
     * which makes onCreate load the full list instead.
     */
    public long cartId;
    /**
     * The cart last passed to loadCart, with hasSingleCart recording whether it was the user's
     * only cart; onEventMainThread reuses both.
     */
    public CartBackend cart;
    public boolean hasSingleCart;

    public DaoSession daoSession;
    public VoucherCodeStore preferenceStore;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_shopping_cart, null, false);

        // Bind the layout's views; the id of the first missing one is reported
        ActionRowBinding boundViews = null;
        // viewId moves to the next id only after the previous view is found, so when a lookup
        // fails it still holds the id that was missing and the exception below names it.
        int viewId = R.id.country_type_container;
        LinearLayout countryTypeContainer = (LinearLayout) ViewFinder.findChildViewById(viewId, view);
        if (countryTypeContainer != null) {
            viewId = R.id.fragment_container;
            if ((FrameLayout) ViewFinder.findChildViewById(viewId, view) != null) {
                viewId = R.id.progress_bar;
                ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(viewId, view);
                if (progressBar != null) {
                    viewId = R.id.retry;
                    Button retryButton = (Button) ViewFinder.findChildViewById(viewId, view);
                    if (retryButton != null) {
                        viewId = R.id.sub_heading;
                        TextView subHeading = (TextView) ViewFinder.findChildViewById(viewId, view);
                        if (subHeading != null) {
                            boundViews = new ActionRowBinding((RelativeLayout) view, countryTypeContainer,
                                    progressBar, retryButton, subHeading);
                        }
                    }
                }
            }
        }
        // boundViews stays null unless all five views were found; the message uses the full
        // resource name, e.g. that of sub_heading when only that view is absent.
        if (boundViews == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
        }
        binding = boundViews;
        setContentView(view);

        // Built before any lifecycle callback below reads it; onResume uses it without a null
        // check.
        preferenceStore = new VoucherCodeStore(preferences);

        ((LinearLayout) binding.imageButton).setVisibility(View.GONE);
        // This activity is passed as the ActionListener, and its onAction reloads the cart list.
        binding.button.setOnClickListener(new ActionClickListener(this, 14));
        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow is
        // set up only when one exists.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ViewUtils.setActionBarTypeface(this);

        // Getting intent data, if any
        Intent intent = getIntent();
        // A deep link carries the cart in its URI path rather than as an extra.
        if (intent != null && intent.getData() != null) {
            Uri    data       = intent.getData();

            // Without a signed-in user, the sign-in screen is started with the same URI in a new,
            // cleared task without animation, and this screen finishes; the path is then not
            // parsed here.
            if (UserUtils.currentUser() == null) {
                Intent i = new Intent();
                i.setClassName(this, "com.soltator.activities.SignInActivity");
                i.setData(data);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(i);
                supportFinishAfterTransition();
            } else {
                String queryString = data.getPath();
                // matches() needs the whole path to fit, so /carts/42 yields cart id 42, while
                // /carts/42/items or /carts/abc leave the intent unchanged.
                Pattern cartIndexPattern = Pattern.compile("\\/carts\\/(\\d+)");
                Matcher matcher = cartIndexPattern.matcher(queryString);
                if (matcher.matches() && matcher.groupCount() == 1) {
                    long cartId = Long.parseLong(matcher.group(1));
                    // Writing the parsed id back as an extra lets the line below read the id the
                    // same way for deep links and normal launches.
                    intent.putExtra("ARG_SHOPPING_CART_ID", cartId);
                }
            }
        }

        cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", 0L);

        // With a positive id the stored cart is loaded directly, and the size of the cached list
        // decides whether it counts as the only cart.
        if (cartId > 0) {
            // If this yields null, loadCart only stores the null and starts no lookup.
            final CartBackend cart = CartManager.findCartById(cartId);
            if (app.ui.AppUtils.isNetworkConnected()) {
                ArrayList<CartBackend> allCarts = CartManager.carts;
                boolean isSingle;
                // CartManager.carts is shared with other threads, so its size is read while
                // holding the list's own lock, as onResume also does.
                synchronized (allCarts) {
                    isSingle = allCarts.size() == 1;
                }
                loadCart(cart, isSingle);
            } else {
                CoreApplication.showNoNetworkMessage(this);
            }
        } else {
            // Without an id, a user with exactly one cached cart gets the background task for that
            // cart started at once, while the fresh list is still requested below.
            ArrayList<CartBackend> carts = CartManager.getCarts2();
            if (carts.size() == 1) {
                CartBackend cart = carts.get(0);
                if (cart != null) {
                    TaskExecutor.runOnce(new androidx.room.m_2(24, this, cart));
                }
            }
            loadCarts();
        }
    }

    /**
     * Fetches all carts; without network it hides the progress bar and shows the no-network
     * message instead of calling the backend.
     */
    public final void loadCarts() {
        boolean networkConnected = app.ui.AppUtils.isNetworkConnected();
        if (networkConnected) {
            setLoading(true);

            retrofit2.Call<ArrayList<CartBackend>> call = apiService.getCarts();
            call.enqueue(new retrofit2.Callback<ArrayList<CartBackend>>() {
                @Override
                public final void onFailure(retrofit2.Call<ArrayList<CartBackend>> call, Throwable t) {
                    // A transport failure closes the screen rather than showing an error.
                    supportFinishAfterTransition();
                }

                @Override
                public final void onResponse(retrofit2.Call<ArrayList<CartBackend>> call, retrofit2.Response<ArrayList<CartBackend>> response) {
                    // The response can arrive after the user has left; a finishing activity
                    // ignores it.
                    if (isFinishing()) {
                        return;
                    }

                    if (response.isSuccessful()) {
                        final ArrayList<CartBackend> newCarts = response.body();

                        // The manager is updated before the null check, so even a null body is
                        // handed to setCarts.
                        CartManager.setCarts(newCarts);

                        if (newCarts == null) {
                            supportFinishAfterTransition();
                            return;
                        }

                        // Back on the UI thread the screen's cart is loaded; it is the only cart
                        // when the user has just one.
                        // One cart opens itself, several open the overview, none the empty cart.
                        Runnable onCompleted = new androidx.lifecycle.DispatchRunnable(23, CartsOverviewActivity.this, newCarts);

                        // The new list is handled on a background thread (shippable countries of
                        // carts shipping abroad), and onCompleted is passed along with it.
                        TaskExecutor.runOnce(new androidx.room.TaskRunnable(7, CartsOverviewActivity.this, newCarts, onCompleted));
                    } else {
                        // A non-2xx status also closes the screen.
                        supportFinishAfterTransition();
                    }
                }
            });
        } else {
            setLoading(false);
            CoreApplication.showNoNetworkMessage(this);
        }
    }

    /**
     * Entry point for showing one cart; isSingle is kept so that later CartEvents process the cart
     * the same way.
     */
    public final void loadCart(CartBackend cart, boolean isSingle) {
        this.cart = cart;
        this.hasSingleCart = isSingle;

        if (cart != null) {
            setLoading(true);
            // Looks up the address format of the cart's shipping country, given as the last
            // argument; the callback decides whether address details are still missing.
            CartManager.lookupAddress(this, new CartManager.AddressCallback() {
                @Override
                public final void onError(String error) {
                    setLoading(false);
                }

                @Override
                public final void onAddressFormat(AddressFormat format) {
                    setLoading(false);

                    // When the format or its ship_to is null, the progress bar is only hidden and
                    // nothing else happens.
                    ShipTo shipTo = format != null ? format.ship_to : null;
                    if (shipTo != null) {
                        // State is checked before postcode, so a cart missing both asks for the
                        // state first; the explanatory banner becomes visible in either case.
                        if (AddressPresenter.isStateRequired(shipTo) && TextUtils.isEmpty(cart.shipping_state)) {
                            ((LinearLayout) binding.imageButton).setVisibility(View.VISIBLE);
                            binding.title.setText(R.string.your_state_is_used_to_find_the_best_available_delivery_options_and_discounts);
                            AddressPresenter.openAddressInput(
                                    CartsOverviewActivity.this,
                                    SearchSource.SINGLE_CART, "Show all carts",
                                    cart.shipping_country, false,
                                    null, cart.id, null
                            );
                        } else if (AddressPresenter.isZipRequired(shipTo) && TextUtils.isEmpty(cart.shipping_zip)) {
                            ((LinearLayout) binding.imageButton).setVisibility(View.VISIBLE);
                            binding.title.setText(R.string.your_postcode_is_used_to_find_the_best_available_delivery_options_and_discounts);
                            String shippingCountry = cart.shipping_country;
                            Long shoppingCartId = cart.id;
                            // Extras are added only when present, so a cart without a shipping
                            // country opens the postcode sheet with no countryCode.
                            Intent intent = new Intent(CartsOverviewActivity.this, InputZipCodeBottomSheetActivity.class);
                            if (shippingCountry != null) {
                                intent.putExtra("countryCode", shippingCountry);
                            }
                            intent.putExtra("source_string", "Show all carts");
                            intent.putExtra("ARG_FROM_PILL", false);
                            if (shoppingCartId != null) {
                                intent.putExtra("ARG_SHOPPING_CART_ID", shoppingCartId);
                            }
                            startActivity(intent);
                        } else {
                            // The address is complete for this country, so the cart continues to
                            // processCart.
                            processCart(cart, isSingle);
                        }
                    }
                }
            }, cart.shipping_country);
        }
    }

    /**
     * Hides the address banner, runs a second address lookup handled by CartAddressCallback, and
     * for a single cart also starts the background task with this activity and the cart.
     */
    public final void processCart(CartBackend cart, boolean isSingle) {
        ((LinearLayout) binding.imageButton).setVisibility(View.GONE);

        if (cart != null) {
            setLoading(true);

            boolean isNetworkConnected = app.ui.AppUtils.isNetworkConnected();
            if (isNetworkConnected) {
                CartManager.lookupAddress(this, new CartAddressCallback(this, cart), this.cart.shipping_country);
            } else {
                setLoading(false);
                CoreApplication.showNoNetworkMessage(this);
            }

            // The background task is started whether or not the network was available above.
            if (isSingle) {
                TaskExecutor.runOnce(new androidx.room.m_2(24, this, cart));
            }
        }
    }

    /**
     * Runs on the main thread; events arrive only while registered, between onStart and onStop,
     * and are ignored until loadCart has stored a non-null cart.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CartEvent cartEvent) {
        if (cart != null) {
            processCart(cart, hasSingleCart);
        }
    }

    /**
     * binding.label is the progress bar bound in onCreate.
     */
    public final void setLoading(final boolean isLoading) {
        ((ProgressBar) binding.label).setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When no voucher is saved, any pending voucher reminder is dismissed.
        VoucherCodeStore preferenceStore = this.preferenceStore;
        if (preferenceStore.loadVoucher() == null) {
            preferenceStore.dismissReminder();
        }

        AnalyticsEvent analyticsEvent = AnalyticsEvent.CARTS_OVERVIEW_SCREEN_SHOW;
        ArrayList<CartBackend> allCarts = CartManager.carts;
        int cartCount;
        synchronized (allCarts) {
            cartCount = allCarts.size();
        }
        // The cart count, read under the list's lock, is sent paired with the label Number of
        // carts.
        Serializable[] extraParameters = new Serializable[] { "Number of carts", cartCount };

        Analytics.getInstance().track(analyticsEvent, extraParameters);

        // Refreshes the cart list each time the screen returns to the foreground, with no
        // callback.
        CartManager.fetchCarts(null);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, so the check guards a repeated
        // onStart.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Unregistering before the activity stops keeps CartEvents from reaching a screen that is
        // no longer visible.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        VoucherCodeStore preferenceStore = this.preferenceStore;
        // The store is null if onCreate threw on a missing view before creating it.
        if (preferenceStore != null)
            preferenceStore.dismissReminder();

        super.onDestroy();
    }

    @Override
    public final void onAction() {
        // Retry action: fetches the full cart list again.
        loadCarts();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, so the cleanup in onBackPressed also runs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After leaving, a cart whose items are null is removed from the manager by its id.
        CartBackend cartBackend = CartManager.findCartById(cartId);
        if (cartBackend != null && cartBackend.items == null)
            CartManager.removeCartById(cartBackend.id);
    }
}
