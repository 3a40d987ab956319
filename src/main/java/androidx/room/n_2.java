/*
 * Bundles one of several deferred actions into a single Runnable. A constructor stores a kind
 * selector in a and up to three operands, and run() casts the operands to the types that kind
 * expects and performs the action. The kinds cover delivering a Retrofit result, loading an
 * address format for a country and passing it to the UI thread, setting up subscription and cart
 * screens, updating list adapters, loading an image and handing work to Firebase and app-event
 * services. Each kind must be paired with operands of the right types in the right order, because
 * run() casts without checks and a mismatch fails with ClassCastException.
 */
package androidx.room;

import retrofit2.Response;

import app.ui2.CallbackTask;
import app.ui2.CartManager;
import app.campaign.MixedCaseViews;
import app.elbevik.ui.CartAddressCallback;
import app.elbevik.ui.CartsOverviewActivity;
import adventure.ui.ChapterAdapter;
import chapters.ChapterClickHandler;
import app.checkout4.ClubDiscountHelper;
import app.viewmodels.YearPickerAdapter;
import app.dispatch2.DispatchTask;
import app.detail.ExploreBinder;
import app.orders.ExploreResultsAdapter;
import network2.ApiClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.compose.ui.platform.n2_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.soltator.activities.SecretTestActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.firebase.FcmListenerService;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.jsonModels.ShipTo;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.ShoppingCartFragment;
import com.soltator.elbevik.activities.ActivityCallback;
import com.soltator.elbevik.activities.AddressFormatCallback;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.models.ChapterContentItemBase;
import com.soltator.models.Explore;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.usercorrections.activities.ChangeWineActivity;
import com.soltator.views.PicassoHelper;
import com.soltator.views.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class n_2
  implements Runnable
{
  // Selects which of the deferred actions run() performs.
  public final int a;
  /**
   * Operand taken from the constructor's first argument; run() casts it per kind, for example to
   * the Activity in kind 6 or the Call in the default kind.
   */
  public final Object c;
  /**
   * Second operand; the country code in kind 6 and the Callback in the default kind.
   */
  public final Object b;
  /**
   * Third operand; the AddressCallback in kind 6 and the Response in the default kind.
   */
  public final Object d;

  //case 6
  public n_2(Activity activity, CartManager.AddressCallback callback, String countryCode)
  {
    this.a = 6;
    // The country code goes into b and the activity into c to match the casts in kind 6, so the
    // argument order differs from the field order.
    this.b = countryCode;
    this.c = activity;
    this.d = callback;
  }
  
  /**
   * kind picks the branch of run(); first, second and third are stored in c, b and d in that
   * order.
   */
  public n_2(int kind, Object first, Object second, Object third)
  {
    this.a = kind;
    this.c = first;
    this.b = second;
    this.d = third;
  }

  @Override
  public final void run()
  {
    // Locals used only by kind 6: loaded reports whether a format was obtained, message carries
    // the offline text, and errorResponse holds the parsed error body.
    boolean loaded = false;
    ErrorResponse errorResponse = null;
    String message = null;
    // Any kind outside 0 to 11 falls through to the default Retrofit dispatch.
    switch (this.a)
    {
    case 0: 
    {
      ((o_2)this.c).getClass();
      throw null;
    }
    case 1: 
      // c holds the application context, b the preferences name and d the application id.
      OnDeviceProcessingManager.sendInstallEventAsync((String)this.d, (String)this.b);
      return;
    case 2: 
    {
      EnhancedIntentService service = (EnhancedIntentService)this.c;
      Intent intent = (Intent)this.b;
      com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource)this.d;
      try
      {
        service.handleIntent(intent);
      }
      finally
      {
        // Runs in finally so the task completes even when handleIntent throws, which releases
        // anything waiting on it.
        completion.setResult(null);
      }
      return;
    }
    case 3: 
      ((GaugeManager)this.c).syncFlush((String)this.b, (com.google.firebase.perf.v1.ApplicationProcessState)this.d);
      return;
    case 4: 
    {
      SecretTestActivity activity = (SecretTestActivity)this.c;
      String title = (String)this.b;
      Map data = (Map)this.d;
      // Shows a notification titled with b and carrying payload d, using the activity's base
      // context.
      FcmListenerService.showNotification(activity.getBaseContext(), title, data);
      return;
    }
    case 5: 
    {
      ClubDiscountHelper.DiscountListener listener = (ClubDiscountHelper.DiscountListener)this.c;
      IxdaTix ixdaTix = (IxdaTix)this.b;
      IxdaTixSubscriptionInfo subscriptionInfo = (IxdaTixSubscriptionInfo)this.d;
      // The listener is cast to ActivityCallback, and its activity receives both loaded values
      // before any branching.
      ActivityCallback callback = (ActivityCallback)listener;
      IxdaTixSubscriptionManagementActivity2 activity = callback.activity;
      activity.ixdaTix = ixdaTix;
      activity.subscriptionInfo = subscriptionInfo;
      activity.progressBar.hide();
      // With both values present, an inactive subscription opens the main screen; otherwise a
      // non-empty shipping country starts an address format request that AddressFormatCallback
      // handles while the progress bar shows again. If either value is null, the screen finishes
      // and the main screen opens.
      if ((ixdaTix != null) && (subscriptionInfo != null))
      {
        if (subscriptionInfo.status.equals(SubscriptionStatus.INACTIVE))
        {
          activity.openMainActivity();
        }
        else
        {
          Map<String, String> shippingAddress = subscriptionInfo.shippingAddress;
          if ((shippingAddress != null) && (shippingAddress.containsKey("country")))
          {
            String country = null;
            // instanceof is false for a missing value, so country stays null and the request is
            // skipped.
            if (subscriptionInfo.shippingAddress.get("country") instanceof String) {
              country = subscriptionInfo.shippingAddress.get("country");
            }
            if (!TextUtils.isEmpty(country))
            {
              activity.progressBar.show();
              activity.restInterface.getAddressFormat(country).enqueue(new AddressFormatCallback(callback, ixdaTix, subscriptionInfo));
            }
          }
        }
      }
      else
      {
        activity.supportFinishAfterTransition();
        activity.openMainActivity();
      }
      return;
    }
    case 6: 
    {
      String countryCode = (String)this.b;
      Activity activity = (Activity)this.c;
      CartManager.AddressCallback callback = (CartManager.AddressCallback)this.d;
      // The shared map of address formats is keyed by country code, so a country loaded before is
      // served from memory with no network call.
      HashMap formats = CartManager.cartsByKey;
      AddressFormat format;
      // A null code skips both the map lookup and the request below, which leaves format null.
      if ((countryCode != null) && (formats.containsKey(countryCode))) {
        format = (AddressFormat)formats.get(countryCode);
      } else {
        format = null;
      }
      if (format == null)
      {
        // When offline, message gets the no-connection text and loaded stays false.
        if (!app.ui.AppUtils.isNetworkConnected())
        {
          message = activity.getString(R.string.no_internet_connection);
        }
        else
        {
          Response response;
          if (countryCode != null)
          {
            // execute() blocks this thread until the reply arrives. Any exception leaves response
            // null, which ends with loaded false and a null message.
            try
            {
              ApiClient.getInstance();
              response = ApiClient.getRestInterface().getAddressFormat(countryCode).execute();
            }
            catch (Exception exception)
            {
              response = null;
            }
          }
          else
          {
            response = null;
          }
          if (response != null)
          {
            // An error reply reaches the callback through DispatchTask kind 17 on the UI thread.
            // It carries the server's error message when the body parses and the HTTP status
            // message otherwise. The method then returns without posting a CallbackTask.
            if (!response.isSuccessful())
            {
              if ((activity != null) && (!activity.isFinishing()))
              {
                if (response.errorBody() != null) {
                  errorResponse = n2_2.b0(response);
                }
                String error = (errorResponse != null) && (errorResponse.getError() != null)
                    ? errorResponse.getError().getMessage() : response.raw().message();
                activity.runOnUiThread(new DispatchTask(17, callback, error));
              }
              return;
            }
            format = (AddressFormat)response.body();
            // Stores the body under its country code and reports it as loaded, even when the body
            // is null.
            formats.put(countryCode, format);
            loaded = true;
          }
        }
      }
      else
      {
        loaded = true;
      }
      // Results are posted only while the activity is alive, so a finishing screen gets no
      // callback. For example, a country already in the map yields loaded true and the stored
      // format with no network access.
      if ((activity != null) && (!activity.isFinishing())) {
        activity.runOnUiThread(new CallbackTask(loaded, callback, format, message, message, 0));
      }
      return;
    }
    case 7: 
    {
      CartAddressCallback callback = (CartAddressCallback)this.c;
      CartBackend cart = (CartBackend)this.b;
      ShipTo shipTo = (ShipTo)this.d;
      CartsOverviewActivity activity = callback.activity;
      // Skipped once the activity state is saved, because committing a fragment transaction then
      // throws IllegalStateException. In that case the loading flag and the reminder are left
      // unchanged.
      if (!activity.getSupportFragmentManager().isStateSaved())
      {
        activity.setLoading(false);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        int container = com.soltator.elbevik.R.id.fragment_container;
        long cartId = cart.id;
        // Forwards the unavailable vintages from the launching intent, which may be null, into the
        // fragment arguments together with the cart id and the ship-to.
        ArrayList unavailableVintages = (ArrayList)activity.getIntent().getSerializableExtra("unavailable_vintages");
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_SHOPPING_CART_ID", cartId);
        bundle.putSerializable("unavailable_vintages", unavailableVintages);
        bundle.putSerializable("ARG_SHIP_TO", shipTo);
        Fragment fragment = new ShoppingCartFragment();
        fragment.setArguments(bundle);
        transaction.add(container, fragment, null);
        transaction.commit();
        activity.preferenceStore.showReminder(activity);
      }
      return;
    }
    case 8: 
    {
      ExploreResultsAdapter adapter = (ExploreResultsAdapter)this.c;
      Vintage vintage = (Vintage)this.b;
      List reviews = (List)this.d;
      long vintageId = vintage.getId();
      // Keeps only the first review for each vintage; reviews must hold at least one element,
      // because get(0) throws on an empty list.
      ReviewBackend review = (ReviewBackend)reviews.get(0);
      adapter.reviews.put(vintageId, review);
      // Rebinds the whole list so the stored review appears.
      adapter.notifyDataSetChanged();
      return;
    }
    case 9: 
    {
      User user = (User)this.c;
      MixedCaseViews.MixedCaseViewHolder holder = (MixedCaseViews.MixedCaseViewHolder)this.b;
      Target target = (Target)this.d;
      com.squareup.picasso.RequestCreator request = Picasso.get().load(user.getWineImage().getVariation_large());
      request.centerCrop();
      request.placeholder(com.soltator.elbevik.R.drawable.ic_star_24dp);
      // Both sides use the chip's height, giving a square that the circle transformation turns
      // into a round image matching the chip.
      int width = holder.avgRatingChip.getHeight();
      int height = holder.avgRatingChip.getHeight();
      request.resize(width, height);
      request.transform(PicassoHelper.transparentBorderedCircleTransformation);
      // The Target from d receives the bitmap asynchronously.
      request.into(target);
      return;
    }
    case 10: 
    {
      ChangeWineActivity activity = (ChangeWineActivity)this.c;
      YearPickerAdapter yearAdapter = (YearPickerAdapter)this.b;
      RecyclerView recyclerView = (RecyclerView)this.d;
      // When no year is selected, findSelectedPosition returns null and nothing scrolls.
      Integer position = yearAdapter.findSelectedPosition();
      if (position != null)
      {
        // For example, a 1000px-wide list and a 200px box give an offset of 400, which places the
        // box at 400 to 600px.
        int boxWidth = activity.getResources().getDimensionPixelSize(com.soltator.usercorrections.R.dimen.year_box_width);
        // Center the selected year box in the list.
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, (int)(recyclerView.getMeasuredWidth() / 2.0D - boxWidth / 2.0D));
      }
      return;
    }
    case 11: 
    {
      ExploreBinder binder = (ExploreBinder)this.c;
      Explore explore = (Explore)this.b;
      List replacement = (List)this.d;
      ChapterClickHandler handler = (ChapterClickHandler)binder.callbacks;
      ChapterAdapter adapter = handler.adapter;
      ChapterAdapter.ChapterHost host = handler.host;
      // Locks the adapter so that concurrent replacements of its items do not interleave.
      synchronized (adapter)
      {
        if (adapter.exploreAdapter != null)
        {
          // Replace the explore entry with the loaded items while keeping the scroll position.
          List<ChapterContentItemBase> items = adapter.getItems();
          // indexOf uses equals; if explore is absent, index is -1 and addAll throws
          // IndexOutOfBoundsException.
          int index = ((ArrayList)items).indexOf(explore);
          // Works on a copy, so setItems receives a new list rather than the one the adapter
          // already holds.
          ArrayList updated = new ArrayList<>(items);
          updated.remove(explore);
          updated.addAll(index, replacement);
          Parcelable state = host.getRecyclerView().getLayoutManager().onSaveInstanceState();
          adapter.setItems(updated);
          host.getRecyclerView().getLayoutManager().onRestoreInstanceState(state);
        }
        return;
      }
    }
    default: 
    {
      // Exactly one of onFailure and onResponse runs, on whatever thread runs this Runnable.
      retrofit2.Call call = (retrofit2.Call)this.c;
      retrofit2.Callback callback = (retrofit2.Callback)this.b;
      Response response = (Response)this.d;
      // When the call was canceled, the callback gets an IOException("Canceled") instead of the
      // response.
      if (call.isCanceled()) {
        callback.onFailure(call, new IOException("Canceled"));
      } else {
        callback.onResponse(call, response);
      }
      return;
    }
    }
  }
}
