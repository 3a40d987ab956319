/*
 * Lists the carrier services for one cart, grouped into sections by service type, and applies the
 * user's choice to that cart. Choosing a relay service first opens a location picker through an
 * activity-result launcher; any other service updates the cart at once. updateCart sends the
 * cached cart's coupon, address and ice-pack fields along with the new carrier service and
 * optional location, then refreshes the shared cart cache and the adapter. The cart id arrives as
 * an intent extra, and the activity finishes if it is missing.
 */
package app.checkout2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.compose.ui.platform.n2_2;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;

import app.checkout.adapters.ShippingOptionAdapter;
import app.ui.DialogButtonListener;
import app.dispatch6.CallbackDispatcher;
import app.usecase.PlusSubscriptionUseCase;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.checkout.activities.LocationPickerActivity;
import com.soltator.databasemanager.othermodels.CarrierService;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.PlusSubscription;
import com.soltator.requestbodies.PutCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.PickupLocation;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.AnimationUtils;
import com.soltator.views.ViewUtils;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.ui2.CartManager;

import app.checkout4.CartEventLogger;
import app.checkout4.CarrierServiceUtils;

import decorations.ItemDecoration;
import decoration.SectionHeaderDecoration;

public class ShippingOptionsActivity2 extends BaseActivity implements CarrierServiceUtils.ServiceSelectionListener {

  /**
   * Sentinel meaning the intent carried no cart id; it is also the default passed to getLongExtra.
   */
  public static final int NO_VALUE = 0;

  /**
   * Overlay shown while a cart update is in flight.
   */
  public View progressContainer;
  public CarrierService selectedService;
  public androidx.activity.result.ActivityResultLauncher<Intent> pickerLauncher;
  public ShippingOptionAdapter adapter;
  public long cartId;
  /**
   * Not assigned in this class; used by updateCart.
   */
  public SoltatorGoRestInterface api;
  /**
   * Not assigned in this class and read in onCreate, so it must be set before then.
   */
  public SharedPreferences prefs;
  /**
   * Read from the intent and passed on to the adapter.
   */
  public boolean hideFedexRelay;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_shipping_options);
    // Registered in onCreate because activity-result launchers must be registered before the
    // activity is started; picker results go to CallbackDispatcher.
    this.pickerLauncher = registerForActivityResult(new StartActivityForResult(), new CallbackDispatcher(this, 18));

    // Configure the action bar
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24dp);
      ViewUtils.setActionBarTypeface(this);
    }

    // Retrieve UI elements
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.shipping_options_recycler_view);
    progressContainer = findViewById(R.id.progressBarContainer);

    // Get intent arguments
    cartId = getIntent().getLongExtra("ARG_SHOPPING_CART_ID", NO_VALUE);
    hideFedexRelay = getIntent().getBooleanExtra("ARG_HIDE_FEDEX_RELAY_OPTION", false);

    // A value of 0 means there is no cart: the activity finishes and returns before the list is
    // built, so adapter stays null.
    if (cartId == NO_VALUE) {
      Log.w("ShippingOptionsActivity", "You need a cart to work with!");
      supportFinishAfterTransition();
      return;
    }

    ItemDecoration itemDecoration = new ItemDecoration(this);
    Drawable divider = androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(this, R.drawable.divider_left_margin);
    itemDecoration.setDivider(divider);
    recyclerView.addItemDecoration(itemDecoration);
    int dividerHeight = getResources().getDimensionPixelSize(R.dimen.section_header_top_height);
    // Section headers come from ShippingOptionsSectionProvider, which reads this activity's
    // adapter, so the adapter must be set before the list lays out.
    recyclerView.addItemDecoration(new SectionHeaderDecoration(dividerHeight, new ShippingOptionsSectionProvider(this)));
    PlusSubscription plusSubscription = PlusSubscriptionUseCase.getSubscription(this.prefs);
    // A missing subscription counts as not subscribed.
    boolean isSubscriber = plusSubscription != null && plusSubscription.isPlusSubscriberActive();
    this.adapter = new ShippingOptionAdapter(this, cartId, isSubscriber, hideFedexRelay);
    recyclerView.setAdapter(this.adapter);
    // Logs the show event against the cached cart for this id.
    CartEventLogger.logCartEvent(CartManager.findCartById(cartId), Analytics.Event.CHECKOUT_ALL_SHIPPING_OPTIONS_SHOW);
  }

  @Override
  public final void onServiceSelected(final CarrierService service) {
    selectedService = service;
    // A relay service needs a pickup location first. The picker receives the cart's current pickup
    // location when there is one, plus the merchant and carrier service ids, and its result comes
    // back through pickerLauncher.
    if (CarrierServiceUtils.ServiceType.RELAY.equals(CarrierServiceUtils.getServiceType(service))) {
      Intent intent = new Intent(this, LocationPickerActivity.class);
      CartBackend cart = CartManager.findCartById(cartId);
      PickupLocation locPickup = cart.pickup_location_details;
      if (locPickup != null && locPickup.location != null) {
        intent.putExtra("location", locPickup.location);
      }
      intent.putExtra("merchant_id", cart.merchant_id);
      intent.putExtra("carrier_service_system_id", service.carrierServiceSystemId);
      pickerLauncher.launch(intent);
    } else {
      // A non-relay service is sent with no pickup location.
      updateCart(service.carrierServiceSystemId, null);
    }
  }

  public final void updateCart(final String carrierServiceId, final Long locationId) {
    AnimationUtils.showView(progressContainer);
    // Built from the cached cart, so the request resends its current coupon, country, state, ice
    // pack and zip; a cart without a coupon sends a null code.
    CartBackend cart = CartManager.findCartById(cartId);
    PutCartBody updateCartBody =
            new PutCartBody(cart.coupon_discount != null ? cart.coupon_discount.code : null, cart.shipping_country, cart.shipping_state, cart.ice_pack, cart.shipping_zip, carrierServiceId,
                    locationId);
    api.updateCart(cartId, updateCartBody, CartManager.getCartContext(), null, null).enqueue(
            new Callback<CartBackend>() {
              @Override
              public void onResponse(Call<CartBackend> call, Response<CartBackend> response) {
                if (response.isSuccessful()) {
                  CartManager.updateCart(response.body());
                  adapter.loadServices();
                  adapter.notifyDataSetChanged();
                  // RESULT_OK tells the caller the cart was changed; it stays unset if every
                  // update fails.
                  setResult(RESULT_OK);
                } else {
                  showError(response);
                }
                // The overlay is hidden after both success and error.
                AnimationUtils.hideView(progressContainer);
              }

              @Override
              public void onFailure(Call<CartBackend> call, Throwable t) {
                AnimationUtils.hideView(progressContainer);
                showError(null);
              }

              // Reloads the services so the list again shows the cached cart's state. It then
              // shows the server's error message when one can be read from the response, and the
              // generic oops text otherwise.
              private void showError(Response<CartBackend> response) {
                adapter.loadServices();
                adapter.notifyDataSetChanged();

                String errorMessage = getString(R.string.oops_error);
                ErrorResponse errorResponse = n2_2.b0(response);
                if (errorResponse != null && errorResponse.getError() != null) {
                  errorMessage = errorResponse.getError().getMessage();
                }

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(ShippingOptionsActivity2.this);
                builder.setTitle(R.string.error);
                builder.setMessage(errorMessage);
                builder.setNegativeButton(android.R.string.ok, new DialogButtonListener(3));
                builder.show();
              }
            });
  }

  @Override
  public final boolean onOptionsItemSelected(final MenuItem item) {
    // The home button shows a close icon and finishes the activity.
    if (item.getItemId() == android.R.id.home) {
      supportFinishAfterTransition();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
