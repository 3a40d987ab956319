/*
 * Handles an incoming checkout link. On start, a signed-out user is sent to sign-in with the link
 * attached. Otherwise the link path is parsed into a vintage id and a cart id, the vintage is made
 * present in the local database (fetched and saved if needed), and it is posted to that cart.
 * CartResponseCallback decides where to go after the cart call. A missing or non-matching link, or
 * a failed vintage fetch, opens the main activity instead. A progress dialog is shown while the
 * work runs and is dropped in onStop.
 */
package app.checkout2;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.soltator.activities.BaseActivity;
import com.soltator.checkout.R;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.requestbodies.PostCartBody;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.retrofit.TopListInclude;
import com.soltator.retrofit.SoltatorGoRestInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import model.VintageUtils;
import user.util.UserUtils;
import soltator.database.DatabaseHelper;

public class BaseCheckoutActivity extends BaseActivity {

  /**
   * Created in onStart while a link is processed and set back to null in onStop, so it lives only
   * between those two calls.
   */
  public ProgressDialog progressDialog;
  /**
   * Not assigned in this class; it must be set before onStart handles a link.
   */
  public SoltatorGoRestInterface api;
  /**
   * Set on the first signed-in onStart; it stays false while the user is signed out.
   */
  private boolean linkHandled;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public final void addVintageToCart(Vintage vintage, long cartId) {
    // Add the vintage to the shopping cart
    Uri uri = VintageUtils.getVintageUri(vintage);
    // A vintage with no URI sends a null link string.
    String uriString = uri != null ?  uri.toString() : null;
    String country = preferences.getString("pref_key_country", null);
    String shippingZip = UserUtils.savedZip();
    // The saved state preference is turned into a state code using the app resources; country,
    // state and zip are all passed with the cart request.
    String shippingState = Address.getStateCode(preferences.getString("pref_key_state", null), getResources());
    PostCartBody updateCartBody = new PostCartBody(cartId, uriString, vintage.getId(), 1);
    // Runs asynchronously. CartResponseCallback opens the order summary on success or the vintage
    // details otherwise.
    api.addItemToCart(updateCartBody, country, shippingState, shippingZip, "").enqueue(new CartResponseCallback(this, updateCartBody, vintage));
  }

  /**
   * Fallback for every path where the link cannot be used: no data, no pattern match, or a failed
   * or unsuccessful vintage fetch.
   */
  public final void openMainActivity() {
    Intent intent = new Intent();
    intent.setClassName(this, "com.soltator.activities.MainActivity");
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.putExtra("show_tab", 1);
    BaseCheckoutActivity.this.startActivity(intent);
  }

  @Override
  public final void onStart() {
    super.onStart();

    final Uri uri = getIntent().getData();

    // A signed-out user goes to sign-in with the same link as data and a cleared task, and
    // linkHandled stays false.
    if (UserUtils.currentUser() == null) {
      Intent i = new Intent();
      i.setClassName(BaseCheckoutActivity.this,"com.soltator.activities.SignInActivity");
      i.setData(uri);
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      BaseCheckoutActivity.this.startActivity(i);

      return;
    }

    // The link is handled once per activity instance; later starts leave the cart alone.
    if (linkHandled) {
      return;
    }
    // Set before any async work, so a later start while the calls are in flight cannot post the
    // item a second time.
    linkHandled = true;

    if (uri != null) {
      // The link pattern resource must capture exactly two groups, the vintage id first and then
      // the cart id; e.g. groups "42" and "7" add vintage 42 to cart 7.
      final Pattern pattern = Pattern.compile(getString(R.string.vc_link_pattern));
      Matcher matcher = pattern.matcher(uri.getPath());

      if (!matcher.matches() || matcher.groupCount() != 2) {
        openMainActivity();
      } else {
        // Reused if still held. onStop drops it, so this usually creates a new cancellable one
        // whose cancel goes back.
        if (progressDialog != null) {
          progressDialog.show();
        } else {
          progressDialog = ProgressDialog.show(this, getString(R.string.loading_dot),
                  null, true, true, new DialogCancelListener(this, 0));
        }

        final long vintageId = Long.parseLong(matcher.group(1));
        final long cartId = Long.parseLong(matcher.group(2));

        // A vintage already in the local database goes straight to the cart. Otherwise its details
        // are fetched and saved, then the vintage is reloaded from the database by the returned id
        // before it is added.
        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
        if (DatabaseHelper.getVintageDao2().load(vintageId) == null) {
          api.getVintageDetails(String.valueOf(vintageId), false, TopListInclude.reference, true, null, null, preferences.getString("pref_key_state", null)).enqueue(new Callback<VintageBackend>() {
            @Override
            public void onResponse(Call<VintageBackend> call, Response<VintageBackend> response) {
              if (response.isSuccessful()) {
                VintageUtils.saveVintage(response.body(), false);
                addVintageToCart(DatabaseHelper.getVintageDao2().load(response.body().getId()), cartId);
              } else {
                openMainActivity();
              }
            }

            @Override
            public void onFailure(Call<VintageBackend> call, Throwable t) {
              openMainActivity();
            }
          });

        } else {
          addVintageToCart(vintage, cartId);
        }
      }

    } else {
      openMainActivity();
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    if (progressDialog != null) {
      // Dismissed here so the dialog does not stay attached after the activity stops.
      progressDialog.dismiss();
      progressDialog = null;
    }
  }
}
