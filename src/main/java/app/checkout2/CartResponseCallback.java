/*
 * Receives the result of adding a vintage to a cart. A successful response updates the shared cart
 * cache, opens the order summary for the returned cart, and reports the addition to the
 * application using the request body's fields. An unsuccessful response or a network failure
 * instead opens the vintage details screen for the vintage that was being added.
 */
package app.checkout2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.content.Intent;

import com.soltator.CoreApplication;
import com.soltator.checkout.activities.OrderSummaryActivity;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.CartBackend;

import app.ui2.CartManager;

public final class CartResponseCallback implements Callback<CartBackend> {

  public final Vintage vintage;

  public final PostCartBody body;
  public final BaseCheckoutActivity activity;

  public CartResponseCallback(BaseCheckoutActivity baseCheckoutActivity, PostCartBody updateCartBody, Vintage vintage) {
    this.activity = baseCheckoutActivity;
    this.body = updateCartBody;
    this.vintage = vintage;
  }

  @Override
  public final void onResponse(final Call<CartBackend> call, final Response<CartBackend> response) {
    if (response.isSuccessful()) {
      CartBackend item = response.body();
      CartManager.updateCart(item);
      Intent intent = new Intent(activity, OrderSummaryActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      // Uses the cart id from the response, not the one in the request body.
      intent.putExtra("ARG_SHOPPING_CART_ID", item.id);
      activity.startActivity(intent);
      // Reported after the order summary is started, using the values that were sent in the
      // request body.
      CoreApplication.instance.onItemAddedToCart(body.seen_vintage_id, body.bottle_count, body.price_id);
    } else {
      long vintageId = vintage.getId();
      Intent detailsIntent = new Intent();
      detailsIntent.setClassName(activity, "com.soltator.activities.VintageDetailsActivity");
      detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      detailsIntent.putExtra("VINTAGE_ID", vintageId);
      activity.startActivity(detailsIntent);
    }
  }

  @Override
  public final void onFailure(final Call<CartBackend> call, final Throwable th) {
    long vintageId = vintage.getId();
    Intent detailsIntent = new Intent();
    detailsIntent.setClassName(activity, "com.soltator.activities.VintageDetailsActivity");
    detailsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    detailsIntent.putExtra("VINTAGE_ID", vintageId);
    activity.startActivity(detailsIntent);
  }
}
