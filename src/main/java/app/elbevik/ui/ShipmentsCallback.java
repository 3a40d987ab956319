/*
 * Receives the shipments for the subscription management screen, stores them on the activity, and
 * refreshes the adapter's DataBinder when hasShipments reports that there are any.
 */
package app.elbevik.ui;

import com.soltator.jsonModels.Shipments;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ShipmentsCallback implements Callback<Shipments> {
   public final IxdaTixSubscriptionManagementActivity2 activity;

   public ShipmentsCallback(IxdaTixSubscriptionManagementActivity2 activity) {
      this.activity = activity;
   }

   @Override
   public final void onFailure(Call<Shipments> call, Throwable t) {
   }

   @Override
   public final void onResponse(Call<Shipments> call, Response<Shipments> response) {
      IxdaTixSubscriptionManagementActivity2 activity = this.activity;
      // The bar is hidden before success is checked, so an HTTP error also ends the loading state;
      // an unsuccessful response leaves activity.shipments unchanged.
      activity.progressBar.hide();
      if (response.isSuccessful()) {
         activity.shipments = response.body();
         if (activity.hasShipments()) {
            DataBinder binder = activity.adapter.state;
            if (binder != null) {
               binder.refresh();
            }
         }
      }

   }
}
