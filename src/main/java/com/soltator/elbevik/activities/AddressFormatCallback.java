/*
 * Handles the address format reply for the subscription management screen by logging an analytics
 * event, then building the subscription presenter and setting it on the host activity's recycler
 * view. When the previous box has a purchase order id, it also fetches that order to fill the box
 * content views. If that box is shipped, it fetches the order's shipments too. Both outcomes hide
 * the host's progress bar first. The nested purchase order callback reads the presenter from
 * host.activity.adapter when its reply arrives, so it writes into whatever presenter is set there
 * at that moment.
 */
package com.soltator.elbevik.activities;

import android.text.TextUtils;
import android.util.Log;

import analytics.Analytics;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.clubs.binders.MixedCaseAdapter;
import app.clubs.binders.MixedCaseAdapter2;

import app.elbevik.ui.ShipmentsCallback;

import app.orders.IxdaTixSubscriptionPresenter;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.jsonModels.MixedCaseItem;
import com.soltator.restmanager.jsonModels.MixedContent;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.views.MixedCaseBottlesView;

import model.VintageUtils;

import java.util.ArrayList;

/**
 * Retrofit callback that is created with the activity holder and the club and subscription data
 * the presenter needs.
 */
public final class AddressFormatCallback implements Callback<AddressFormat> {
    /**
     * Gives access to the activity whose progress bar, adapter, recycler view and REST interface
     * are read and written here.
     */
    public final ActivityCallback host;
    public final IxdaTix club;
    /**
     * Supplies the subscription and box statuses used for analytics, and the previous box data
     * used for the follow-up requests.
     */
    public final IxdaTixSubscriptionInfo info;

    public AddressFormatCallback(ActivityCallback host, IxdaTix club, IxdaTixSubscriptionInfo info) {
        this.host = host;
        this.club = club;
        this.info = info;
    }

    @Override
    public void onFailure(Call<AddressFormat> call, Throwable t) {
        // On failure no presenter is built, so the list stays as it was and only the spinner goes
        // away.
        host.activity.progressBar.hide();
        Log.e("IxdaTixSubscriptionManagementActivity", "onError get address format");
    }

    @Override
    public void onResponse(Call<AddressFormat> call, Response<AddressFormat> response) {
        host.activity.progressBar.hide();

        // Retrofit gives a null body for unsuccessful replies, so then the method does nothing
        // beyond hiding the progress bar.
        if (response.body() != null) {
            AddressFormat addressFormat = response.body();
            // Each status is null-guarded and sent as a null value when missing, so a subscription
            // without a previous or next box still logs the event.
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_CLUB_MANAGEMENT_SHOW,
                    "Club ID", club.id,
                    "Subscription status", info.status != null ?
                            info.status.getTrackingName() : null,
                    "Previous box status", info.boxPrevious != null && info.boxPrevious.status != null ?
                            info.boxPrevious.status.getTrackingName() : null,
                    "Next box status", info.boxNext != null && info.boxNext.status != null ?
                            info.boxNext.status.getTrackingName() : null,
                    "Type", "Subscription management");

            // The presenter must be stored on the activity before the purchase order request below
            // is sent, because that reply reads its readyBoxItem and state fields.
            host.activity.adapter = new IxdaTixSubscriptionPresenter(host.activity,
                    addressFormat, club, info, host.activity);
            host.activity.recyclerView.setAdapter(host.activity.adapter);
            if (info.boxPrevious != null) {
                // Only the previous box triggers follow-up requests; the next box is shown with
                // what the presenter already has.
                if (info.boxPrevious.purchaseOrderId != null) {
                    // Fills the previous box contents from its purchase order
                    host.activity.restInterface.getPurchaseOrder(info.boxPrevious.purchaseOrderId)
                            .enqueue(new Callback<PurchaseOrder>() {
                                // A failed order request is ignored, so the box views keep the
                                // state the presenter built.
                                @Override
                                public void onFailure(Call<PurchaseOrder> call, Throwable t) {

                                }

                                @Override
                                public void onResponse(Call<PurchaseOrder> call, Response<PurchaseOrder> response) {
                                    if (response.isSuccessful()) {
                                        PurchaseOrder purchaseOrder = response.body();
                                        // Vintages are updated before they are copied into the
                                        // case contents, so the views get the updated objects.
                                        for (PurchaseItem item : purchaseOrder.items) {
                                            VintageUtils.updateVintage(item.vintage, false);
                                        }

                                        IxdaTixSubscriptionPresenter adapter = host.activity.adapter;
                                        // The ready box view may be absent, in which case only the
                                        // state view below is filled.
                                        MixedCaseAdapter adapter1 = adapter.readyBoxItem;
                                        if (adapter1 != null) {
                                            MixedCase mixedCase = adapter1.mixedCase;
                                            // The contents list is replaced, not appended to, so a
                                            // second reply does not add duplicate entries.
                                            mixedCase.contents = new ArrayList<>();
                                            for (PurchaseItem item1 : purchaseOrder.items) {
                                                MixedContent sampleContent1 = new MixedContent();
                                                sampleContent1.item = new MixedCaseItem();
                                                sampleContent1.item.vintage = item1.vintage;
                                                sampleContent1.item.price = new PriceAvailabilityResponse.Price();
                                                // The order's unit price is turned into a float
                                                // price, with the order's currency code applied to
                                                // every item.
                                                sampleContent1.item.price.amount = item1.unit_price.floatValue();
                                                sampleContent1.item.price.currency = purchaseOrder.currency_code;
                                                sampleContent1.quantity = purchaseOrder.items.get(0).bottleCount;
                                                mixedCase.contents.add(sampleContent1);
                                            }

                                            // Exactly 12 units gives TWELVE; any other sum, such
                                            // as 6 or 9, gives SIX.
                                            adapter1.quantity = purchaseOrder.items_units_sum == 12 ? MixedCaseBottlesView.BottleQuantity.TWELVE :
                                                    MixedCaseBottlesView.BottleQuantity.SIX;
                                            // Marks the ready box as a preview before the refresh,
                                            // so it is redrawn in that mode.
                                            adapter1.isPreview = true;
                                            adapter1.refresh();
                                        }

                                        // Fills the state view with the same item mapping and
                                        // bottle count rule as the ready box above.
                                        MixedCaseAdapter2 adapter2 = adapter.state;
                                        MixedCase mixedCase = adapter2.mixedCase;
                                        mixedCase.contents = new ArrayList<>();
                                        for (PurchaseItem item1 : purchaseOrder.items) {
                                            MixedContent sampleContent1 = new MixedContent();
                                            sampleContent1.item = new MixedCaseItem();
                                            sampleContent1.item.vintage = item1.vintage;
                                            sampleContent1.item.price = new PriceAvailabilityResponse.Price();
                                            sampleContent1.item.price.amount = item1.unit_price.floatValue();
                                            sampleContent1.item.price.currency = purchaseOrder.currency_code;
                                            sampleContent1.quantity = purchaseOrder.items.get(0).bottleCount;
                                            mixedCase.contents.add(sampleContent1);
                                        }
                                        adapter2.bottleQuantity = purchaseOrder.items_units_sum == 12 ? MixedCaseBottlesView.BottleQuantity.TWELVE :
                                                MixedCaseBottlesView.BottleQuantity.SIX;
                                        // Only a delivered or shipped previous box is expanded and
                                        // refreshed. For other statuses the contents are set, but
                                        // no refresh is called here.
                                        if (BoxStatus.DELIVERED.equals(adapter2.subscriptionInfo.boxPrevious.status) ||
                                                BoxStatus.SHIPPED.equals(adapter2.subscriptionInfo.boxPrevious.status)) {
                                            adapter2.expanded = true;
                                            adapter2.refresh();
                                            adapter2.purchaseOrderId = purchaseOrder.id;
                                        }
                                    }
                                }
                            });
                    // The shipments request is sent right after the order request without waiting
                    // for it, so the two replies may arrive in either order; delivered boxes get
                    // no shipments call.
                    if (BoxStatus.SHIPPED.equals(info.boxPrevious.status)) {
                        IxdaTixSubscriptionManagementActivity2 outer2 = host.activity;
                        String orderId = info.boxPrevious.purchaseOrderId;
                        // TextUtils.isEmpty also skips an empty id, and the request is not sent
                        // while the device is offline.
                        if (!TextUtils.isEmpty(orderId) && app.ui.AppUtils.isNetworkConnected()) {
                            outer2.restInterface.getPurchaseOrderShipments(orderId).enqueue(new ShipmentsCallback(outer2));
                        }
                    }
                }
            }
        }
    }
}
