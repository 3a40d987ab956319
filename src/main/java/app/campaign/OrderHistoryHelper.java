package app.campaign;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import app.ui.AppUtils;

import bundles.BundleUtils;

import network2.ApiClient;

import analytics.Analytics;

import app.jobs.CheckoutPriceJob;

import app.locale.LocaleProvider;

import app.chat.launch.SalesforceCaseHelper;

import app.dispatch3.DispatchTask;

import app.pagedetail.MarketClickListener;

import app.ui2.CartSummaryUtils;
import app.ui2.CustomTabsLauncher;
import app.ui2.PurchaseOrderSummary;
import model.VintageUtils;

import app.util.ViewFinder;

import analytics.Analytics.AnalyticsEvent;

import app.analytics.ConfigProvider;

import com.soltator.CoreApplication;
import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.jsonModels.Shipment;
import com.soltator.jsonModels.Status;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.OrderHistoryActivity;
import com.soltator.elbevik.activities.OrderHistoryParent;
import com.soltator.elbevik.dialogfragments.OrderHistoryCancelOrderDialogFragment;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.AnimationUtils;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import executors.TaskExecutor;
import java.util.concurrent.TimeUnit;

import on.DisplayFormat;

import soltator.database.DatabaseHelper;

import app.common.CustomTabsHost;

/**
 * Orders Overview helper class
 */
public final class OrderHistoryHelper {
    /* Cache of date that's before the latest time window we might consider for overdue shipments. */
    public static Date cutoffDate;

    /* Cache for shipments, keyed by order id. */
    public static final HashMap<String, List<Shipment>> shipmentsByOrderId = new HashMap<>();

    /**
     * Order history listener.
     */
    public interface OrderHistoryListener {
        /** The order history has been read and cached. */
        void onCompleted();
    }

    /**
     * Open the tracking URL in a custom tab
     *
     * @param activity        host activity
     * @param orderId         order id
     * @param trackingUrlLink tracking URL
     */
    public static void openTrackingUrl(FragmentActivity activity, String orderId, String trackingUrlLink) {
        // The tap is logged as "Track" before the connectivity check, so it is counted even when
        // offline and nothing opens.
        logOrderButtonAction(activity, orderId, "Track");
        if (AppUtils.isNetworkConnected()) {
            // The host activity must implement CustomTabsHost; any other activity throws
            // ClassCastException on this cast.
            CustomTabsLauncher customTabsLauncher = ((CustomTabsHost) activity).getCustomTabsLauncher();
            activity.getString(R.string.order_track);
            customTabsLauncher.setUrl(trackingUrlLink);
            customTabsLauncher.launch();
        } else {
            CoreApplication.showNoConnectionMessage(activity);
        }
    }

    /**
     * Show the tracking options dialog
     *
     * @param activity  host activity
     * @param orderId   order id
     * @param shipments list of trackable shipments
     */
    public static void showTrackingOptions(FragmentActivity activity, String orderId, List<Shipment> shipments) {
        // A single shipment opens its tracking URL directly with no chooser. Callers here only
        // pass a non-empty list; an empty one would reach the dialog branch and show no items.
        if (shipments.size() == 1) {
            openTrackingUrl(activity, orderId, shipments.get(0).tracking_url);
        } else {
            List<String> trackingOptions = new ArrayList<>();
            // Labels count from 1 while shipments are read at i - 1, so three shipments give
            // labels 1, 2, 3 for indices 0, 1, 2. Dialog item k therefore corresponds to
            // shipments.get(k).
            for (int i = 1; i <= shipments.size(); i++) {
                trackingOptions.add(activity.getString(R.string.tracking_shipment, i, shipments.get(i - 1).tracking_number));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.tracking_multiple_shipments);
            builder.setItems(trackingOptions.toArray(new String[0]), new ShipmentClickListener(activity, orderId, shipments));
            builder.show();
        }
    }

    /**
     * Get days passed since the last order.
     *
     * @param prefs app preferences.
     * @return days passed since last order, or null if there is none.
     */
    public static Long daysSinceLastOrder(SharedPreferences prefs) {
        // -1 means no order date was ever stored; saveLastOrderDate writes this same key.
        long lastOrderCreateAtLong = prefs.getLong("LAST_ORDER_CREATED_AT_IN_MILLIS", -1);
        if (lastOrderCreateAtLong == -1)
            return null;
        // The conversion truncates toward zero: an order placed 36 hours ago (129,600,000 ms)
        // gives 1 day, and a stored time 5 hours in the future gives 0.
        long daysSinceLastOrder = TimeUnit.DAYS.convert(System.currentTimeMillis() - lastOrderCreateAtLong, TimeUnit.MILLISECONDS);
        return daysSinceLastOrder;
    }

    /**
     * Return vintage image or placeholder uri.
     *
     * @param purchaseItem item to use when searching
     * @return vintage image or placeholder uri.
     */
    public static Uri getVintageImageUri(PurchaseItem purchaseItem) {
        if (purchaseItem.image != null && purchaseItem.image.variations != null) {
            if (VintageUtils.getImageUri(purchaseItem.image.variations) != null)
                return VintageUtils.getImageUri(purchaseItem.image.variations);
            else if (VintageUtils.getSmallImageUri(purchaseItem.image.variations) != null)
                return VintageUtils.getSmallImageUri(purchaseItem.image.variations);
        }
        // This path is reached when there is no image, no variations, or neither size. It reads
        // purchaseItem.vintage, which must be non-null here; stripVintagesToIds sets it to null.
        return VintageUtils.getFallbackImageUri(DatabaseHelper.getVintageDao2().load(purchaseItem.vintage.getId()));
    }

    /**
     * Filter a list of shipment for trackable shipments only.
     *
     * @param orderId order id.
     * @return ArrayList<Shipment> containing the shipments that are trackable
     */
    public static ArrayList<Shipment> getTrackableShipments(String orderId) {
        ArrayList<Shipment> trackableShipments = new ArrayList<>();
        // Reads the cache that ShipmentsCallback fills. An unknown order id or an empty cached
        // list yields an empty result, never null.
        List<Shipment> shipments = shipmentsByOrderId.get(orderId);
        if (shipments != null && shipments.isEmpty()) {
            shipments = null;
        }

        if (shipments != null) {
            for (Shipment shipment : shipments) {
                // TextUtils.isEmpty treats null and "" alike, so shipments without a tracking URL
                // are left out.
                if (!TextUtils.isEmpty(shipment.tracking_url)) {
                    trackableShipments.add(shipment);
                }
            }
        }

        return trackableShipments;
    }

    /**
     * Collect the vintages of an order's items.
     *
     * @param order the order, may be null.
     * @return the vintages found.
     */
    public static ArrayList<VintageBackend> getOrderVintages(PurchaseOrder order) {
        ArrayList<VintageBackend> vintages = new ArrayList<>();

        // A null order, null items or empty items give an empty list. Items without a vintage are
        // skipped, so the result can be shorter than the item list.
        if (order != null && order.items != null && !order.items.isEmpty()) {
            for (PurchaseItem item : order.items) {
                if (item.vintage != null) {
                    vintages.add(item.vintage);
                }
            }
        }

        return vintages;
    }

    /**
     * Return whether a shipped order should be treated as delivered.
     *
     * @param status  status, should be shipped.
     * @param orderId the order id.
     * @return true if shipped and all shipments are delivered or were dispatched more than 3 weeks ago.
     */
    public static boolean isOverdueShipment(Status status, String orderId) {
        // The status check comes first, so the shipment cache is only consulted for shipped
        // orders.
        return Status.Shipped.equals(status) && areAllShipmentsOverdue(orderId);
    }

    /**
     * Determine whether all of the shipments are delivered or overdue.
     *
     * @param orderId order id.
     * @return true or false
     */
    public static boolean areAllShipmentsOverdue(String orderId) {
        // With no cached shipments, or an empty list, the method returns false rather than
        // treating an empty set as all overdue.
        List<Shipment> shipments = shipmentsByOrderId.get(orderId);
        if (shipments != null && shipments.isEmpty()) {
            shipments = null;
        }

        if (shipments != null) {
            for (Shipment shipment : shipments) {
                // A shipment counts as done if it has a delivery date, or if it was dispatched
                // strictly before the cutoff. No delivery date and no dispatch date means not
                // overdue.
                boolean shipmentOverdue = true;
                Date dispatchedAt = shipment.dispatched_at;
                Date deliveredAt = shipment.delivered_at;

                if (deliveredAt == null) {
                    // This method only sets the cutoff when it is null. It is computed from the
                    // clock on first need and reused by every later call.
                    if (cutoffDate == null) {
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.WEEK_OF_YEAR, -3); // Cut off is 3 weeks back in time.
                        cutoffDate = cal.getTime();
                    }

                    boolean dispatchedTooLongAgo = (dispatchedAt != null && dispatchedAt.before(cutoffDate));
                    if (!dispatchedTooLongAgo) {
                        shipmentOverdue = false;
                    }
                }

                // A single shipment still in transit makes the whole order not overdue.
                if (!shipmentOverdue) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Bind order card.
     *
     * @param activity      host activity.
     * @param purchaseOrder purchase order.
     * @param animate       animate changes flag.
     */
    public static void bindOrderCard(final FragmentActivity activity, final PurchaseOrder purchaseOrder, boolean animate, View orderCard, FragmentManager fragmentManager, DisplayFormat displayFormat) {
        // Date
        ((TextView)orderCard.findViewById(R.id.order_history_date_text_view)).setText(com.soltator.views.TextUtils.getTime(purchaseOrder.created_at,
                LocaleProvider.getInstance().getLocale(), activity, displayFormat));

        // Image
        ImageView statusImage = orderCard.findViewById(R.id.order_status_image);

        int statusDrawableId;
        Status status = purchaseOrder.status;
        String orderId = purchaseOrder.id;
        Integer cancellationTypeId = purchaseOrder.cancellation_type_id;
        // purchaseOrder.status must be non-null; switching on a null enum throws
        // NullPointerException.
        switch (status) {
            case Confirmed:
            case Awaiting_Shipment:
            case Resolved:
                statusDrawableId = R.drawable.confirmed_icon;
                break;
            case Shipped:
                // The same overdue test is repeated for the text, the button label and the click
                // action. They agree only while the cached shipments for this order stay the same.
                if (areAllShipmentsOverdue(orderId)) {
                    statusDrawableId = R.drawable.delivered_icon;
                } else {
                    statusDrawableId = R.drawable.shipping_state_icon;
                }
                break;
            case Holding:
            case Contested:
                statusDrawableId = R.drawable.onhold_icon;
                break;
            case Cancelled:
                // Cancelled orders with cancellation type 14 get the "moved" icon. The text switch
                // below applies the same test, so the two must change together.
                statusDrawableId = (cancellationTypeId != null && 14 == cancellationTypeId) ? R.drawable.moved_icon : R.drawable.cancelled_icon;
                break;
            case Refunded:
                statusDrawableId = R.drawable.refunded_icon;
                break;
            default:
                statusDrawableId = R.drawable.in_progress_icon;
                break;
        }
        statusImage.setImageResource(statusDrawableId);

        // Status and action button
        TextView actionButton;
        TextView statusText = orderCard.findViewById(R.id.order_status_text_view);

        // First handle the information text
        int textResource;
        status = purchaseOrder.status;
        orderId = purchaseOrder.id;
        cancellationTypeId = purchaseOrder.cancellation_type_id;
        switch (status) {
            case Confirmed:
            case Awaiting_Shipment:
            case Resolved:
                textResource = R.string.order_confirmed;
                break;
            case Holding:
            case Contested:
                textResource = R.string.order_on_hold;
                break;
            case Shipped:
                if (areAllShipmentsOverdue(orderId)) {
                    textResource = R.string.order_delivered;
                } else {
                    textResource = R.string.order_shipped;
                }
                break;
            case Refunded:
                textResource = R.string.order_refunded;
                break;
            // Awaiting_Payment_Auth has its own text here, but its icon comes from the default
            // branch above.
            case Awaiting_Payment_Auth:
                textResource = R.string.waiting_for_authorization;
                break;
            case Cancelled:
                textResource = (cancellationTypeId != null && 14 == cancellationTypeId) ? R.string.order_moved : R.string.order_cancelled;
                break;
            default:
                textResource = R.string.order_received;
                break;
        }
        statusText.setText(textResource);

        // Can show a VC button
        if (isOverdueShipment(purchaseOrder.status, purchaseOrder.id)) {
            actionButton = orderCard.findViewById(R.id.vc_button);
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton = orderCard.findViewById(R.id.action_button);
            actionButton.setVisibility(View.VISIBLE);
        }

        // Then handle the action corresponding to the button
        status = purchaseOrder.status;
        orderId = purchaseOrder.id;
        // These labels must match the click handler below. Awaiting_Payment_Auth is labelled
        // contact_support, but its click goes through the default contact path.
        switch (status) {
            case New:
                textResource = R.string.order_cancel;
                break;
            case Shipped:
                if (areAllShipmentsOverdue(orderId)) {
                    textResource = R.string.order_reorder;
                } else if (!getTrackableShipments(orderId).isEmpty()) {
                    textResource = R.string.order_track;
                } else {
                    textResource = R.string.contact_soltator;
                }
                break;
            case Awaiting_Payment_Auth:
                textResource = R.string.contact_support;
                break;
            default:
                textResource = R.string.contact_soltator;
                break;
        }
        actionButton.setText(textResource);
        actionButton.setOnClickListener(new SingleClickListener(2000) {
            @Override
            public void onSingleClick(View v) {
                // Fields are read again at tap time rather than at bind time. The action follows
                // the order's current status and cached shipments, which may differ from the label
                // if they changed after binding.
                final String orderId = purchaseOrder.id;
                final Status status = purchaseOrder.status;
                final List<PurchaseItem> purchaseItems = purchaseOrder.items;
                final Merchant merchant = purchaseOrder.merchant;
                final Long merchantId = merchant != null ? merchant.getId() : null;
                switch (status) {
                    case Shipped:
                        if (areAllShipmentsOverdue(orderId)) {
                            logOrderButtonAction(activity, orderId, "Reorder");
                            if (AppUtils.isNetworkConnected()) {
                                // With no items nothing is enqueued and no progress is shown,
                                // although the tap was already logged as "Reorder".
                                if (purchaseItems != null && !purchaseItems.isEmpty()) {
                                    if (activity instanceof OrderHistoryParent) {
                                        // The progress bar is only shown when the host is an
                                        // OrderHistoryParent.
                                        AnimationUtils.showView(((OrderHistoryParent) activity).progressBarContainer);
                                    }

                                    ((ConfigProvider) ViewFinder.find(activity.getApplicationContext(), ConfigProvider.class)).getConfig().
                                            addJobInBackground(new CheckoutPriceJob(orderId, purchaseItems, merchantId));
                                }
                            } else {
                                CoreApplication.showNoConnectionMessage(activity);
                            }
                        } else if (!getTrackableShipments(orderId).isEmpty()) {
                            showTrackingOptions(activity, orderId, getTrackableShipments(orderId));
                        } else {
                            logOrderButtonAction(activity, orderId, "Contact Soltator");
                            SalesforceCaseHelper.startSupportForm(activity, orderId);
                        }
                        break;
                    case New:
                        logOrderButtonAction(activity, orderId, "Cancel");
                        if (AppUtils.isNetworkConnected()) {
                            // The cancel dialog receives the order id under the "purchase_id"
                            // argument key.
                            Bundle arguments = BundleUtils.createBundle("purchase_id", orderId);
                            OrderHistoryCancelOrderDialogFragment dialog = new OrderHistoryCancelOrderDialogFragment();
                            dialog.setArguments(arguments);
                            dialog.show(fragmentManager, "OrderHistoryCancelOrderDialogFragment");
                        } else {
                            CoreApplication.showNoConnectionMessage(activity);
                        }
                        break;
                    default:
                        logOrderButtonAction(activity, orderId, "Contact Soltator");
                        SalesforceCaseHelper.startSupportForm(activity, orderId);
                        break;
                }
            }
        });

        // Both flags are set before bindSummary so that they apply to this bind.
        CartSummaryUtils.CartSummaryViewHolder cartSummaryViewHolder = new CartSummaryUtils.CartSummaryViewHolder(activity, orderCard);
        cartSummaryViewHolder.showMerchantInfo = false;
        cartSummaryViewHolder.clickableShipping = false;
        cartSummaryViewHolder.bindSummary(new PurchaseOrderSummary(cartSummaryViewHolder, purchaseOrder), animate, false);
    }

    /**
     * Preload the vintages of a list of orders.
     *
     * @param orders list of orders
     */
    public static void preloadVintages(List<PurchaseOrder> orders) {
        // A null or empty list does nothing. Vintages from all orders are gathered first, so
        // preload runs once for the whole batch.
        if (orders != null && !orders.isEmpty()) {
            ArrayList<VintageBackend> vintages = new ArrayList<>();
            for (PurchaseOrder order : orders) {
                vintages.addAll(getOrderVintages(order));
            }
            VintageUtils.preload(vintages);
        }
    }

    /**
     * Show order history information.
     */
    public static void showOrderHistoryInfo(Context context, ImageView icon, TextView infoText, TextView buttonText, boolean animated) {
        // icon is optional, but infoText and buttonText must be non-null.
        if (icon != null) {
            int integrationBoxImage = R.drawable.ic_delivery_48;
            if (animated) {
                AnimationUtils.changeImage(icon, integrationBoxImage);
            } else {
                icon.setImageResource(integrationBoxImage);
            }
        }

        int infoTextId = R.string.order_history_info;
        // Without animation, the text is set and the view is explicitly made visible.
        if (animated) {
            AnimationUtils.changeText(infoText, infoTextId);
        } else {
            infoText.setText(infoTextId);
            AnimationUtils.showView(infoText);
        }

        int buttonTextId = R.string.order_history_open;
        if (animated) {
            AnimationUtils.changeText(buttonText, buttonTextId);
        } else {
            buttonText.setText(buttonTextId);
            AnimationUtils.showView(buttonText);
        }

        buttonText.setOnClickListener(new MarketClickListener(context, 8));
    }

    /**
     * Caches what the app keeps of a fetched order list (newest first): the latest order's date.
     * An empty list changes nothing.
     */
    public static void updateCache(List<?> orders) {
        if (orders != null && !orders.isEmpty() && orders.get(0) instanceof PurchaseOrder) {
            saveLastOrderDate((PurchaseOrder) orders.get(0));
        }
    }

    /**
     * Save the latest order's create_at date in a preference value.
     */
    public static void saveLastOrderDate(PurchaseOrder updatedOrder) {
        // The stored value is epoch milliseconds under the key daysSinceLastOrder reads. It is
        // overwritten without comparing to the stored value, so the last call wins.
        if (updatedOrder != null && updatedOrder.created_at != null) {
            CoreApplication.instance.getPreferences().edit().putLong("LAST_ORDER_CREATED_AT_IN_MILLIS", updatedOrder.created_at.getTime()).apply();
        }
    }

    /**
     * Extracts vintage ids and saves them in a hashmap. The vintages are removed from the items.
     *
     * @param orders list of orders.
     * @return hashmap containing the vintage ids on each order
     */
    public static HashMap<String, HashMap<Integer, Long>> stripVintagesToIds(ArrayList<PurchaseOrder> orders) {
        // Keyed by order id, then by item position in order.items. For example, items A (vintage
        // 5), B (no vintage) and C (vintage 9) give {0: 5, 2: 9}. Orders with null or empty items
        // get no entry. The input items are modified.
        HashMap<String, HashMap<Integer, Long>> orderToVintageIds = new HashMap<>();
        if (orders != null && !orders.isEmpty()) {
            for (PurchaseOrder order : orders) {
                if (order.items != null && !order.items.isEmpty()) {
                    HashMap<Integer, Long> vintageMap = new HashMap<>();
                    for (int index = 0; index < order.items.size(); index++) {
                        PurchaseItem item = order.items.get(index);
                        VintageBackend vintage = item.vintage;
                        if (vintage != null) {
                            // After this the item has no vintage, so getVintageImageUri must not
                            // take its fallback path for these items.
                            vintageMap.put(index, item.vintage.getId());
                            // Set vintage to null
                            item.vintage = null;
                        }
                    }
                    // If two orders share an id, the later order's map replaces the earlier one.
                    orderToVintageIds.put(order.id, vintageMap);
                }
            }
        }

        return orderToVintageIds;
    }

    /**
     * Show order history information. Check if it exists by looking in preferences and else query it.
     *
     * @param context     is the context of the app.
     * @param orderIcon   order history icon, may be null.
     * @param header      information text.
     * @param buttonText  button that opens the order history.
     * @param shouldScale animate the changes when the info is shown after the query.
     */
    public static void fetchOrderHistoryInfo(Context context, ImageView orderIcon, TextView header, TextView buttonText, boolean shouldScale) {
        SharedPreferences pref = CoreApplication.instance.getPreferences();

        // Once the flag is stored, no request is made again and the info is shown at once without
        // animation.
        if (pref.getBoolean("order_history_exists", false)) {
            showOrderHistoryInfo(context, orderIcon, header, buttonText, false);
        } else {
            // Only whether the response holds at least one order is used below.
            Call<ArrayList<PurchaseOrder>> call = ApiClient.getApi().getPurchaseOrders(CoreApplication.getCurrentUserId(), 0, 1);
            call.enqueue(new Callback<ArrayList<PurchaseOrder>>() {
                @Override
                public void onResponse(Call<ArrayList<PurchaseOrder>> call, Response<ArrayList<PurchaseOrder>> response) {
                    if (response.isSuccessful()) {
                        List<PurchaseOrder> orders = response.body();
                        if (orders != null && !orders.isEmpty()) {

                            if (!orders.isEmpty()) {
                                TaskExecutor.runOnce(new DispatchTask(28, orders, null));
                            }

                            // The flag is stored before showing the info, so later calls take the
                            // preference path above.
                            l1_2.f(CoreApplication.instance, "order_history_exists", true);

                            showOrderHistoryInfo(context, orderIcon, header, buttonText, shouldScale);
                        }
                    }
                }

                // Failures, unsuccessful responses and empty lists all leave the views unchanged
                // and the flag unset, so the next call queries again.
                @Override
                public void onFailure(Call<ArrayList<PurchaseOrder>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Log analytics action.
     *
     * @param activity    host activity.
     * @param orderId     order id.
     * @param buttonLabel button label.
     */
    public static void logOrderButtonAction(FragmentActivity activity, String orderId, String buttonLabel) {

        // Get the screen
        String screen = activity instanceof OrderHistoryActivity ? "Orders Overview" : "Order Page";

        // Build parameters
        Serializable[] parameters = {"Screen", screen, "Order id", orderId, "Button type", buttonLabel};

        // Track the event
        Analytics.getInstance().trackEvent(AnalyticsEvent.ORDER_HISTORY_ACTION_BUTTON, parameters);
    }

    /**
     * Replace the order with the same id in a list by an updated order.
     *
     * @param purchaseOrders order list to replace order in.
     * @param replacement updated order to replace old order with.
     * @return index of the replaced order, or -1 if not found.
     */
    public static int replaceOrder(ArrayList purchaseOrders, PurchaseOrder replacement) {
        // replacement must be non-null, and every order in the list needs a non-null id for the
        // equals check.
        String updatedId = replacement.id;
        int updatedIndex = -1;
        for (PurchaseOrder order: (ArrayList<PurchaseOrder>) purchaseOrders) {
            if (order.id.equals(updatedId)) {
                // The first order with a matching id is the one replaced.
                updatedIndex = purchaseOrders.indexOf(order);
                break;
            }
        }

        if (updatedIndex != -1) {
            // Each vintage is swapped for a new VintageBackend carrying only its id and name
            // before the order is stored in the list.
            if (replacement.items != null && !replacement.items.isEmpty()) {
                for (PurchaseItem item : replacement.items) {
                    if (item.vintage != null) {
                        long vintageId = item.vintage.getId();
                        String vintageName = item.vintage.getName();
                        item.vintage = new VintageBackend();
                        item.vintage.setId(vintageId);
                        item.vintage.setName(vintageName);
                    }
                }
            }

            // When no order has that id, the list is left untouched and -1 is returned.
            purchaseOrders.set(updatedIndex, replacement);
        }

        return updatedIndex;
    }

}
