/*
 * Lists a user's purchase orders, starting from orders passed in the fragment arguments and paging
 * more from the server when PagingScrollHelper calls loadNextPage. Each load runs in a single
 * AsyncTask held in loadTask, so overlapping requests are dropped. Its background step fetches 20
 * orders per page, saves the first order's date, preloads vintages and queues a shipments request
 * per order; its UI step merges the page into OrderHistoryAdapter and manages a loading footer
 * row. Shipment arrivals come back as OrderId events on the EventBus, registered between onStart
 * and onStop, and redraw the matching rows. Across a saved state, vintages are kept as ids in the
 * arguments and rebuilt from the database by bindVintages.
 */
package com.soltator.elbevik;

import retrofit2.Response;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.jsonModels.PurchaseItem;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.PagingScrollHelper;
import com.soltator.views.SoltatorSwipeRefreshLayout;

import network2.ApiClient;

import soltator.database.DatabaseHelper;

import app.orders.OrderHistoryAdapter;

import app.campaign.OrderHistoryHelper;
import app.campaign.ShipmentsCallback;
import app.holders.OrderId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderHistoryOverviewFragment extends Fragment implements PagingScrollHelper.Callbacks {

    /**
     * Offset meaning the first page; loading it replaces the whole list.
     */
    private static final int DEFAULT_OFFSET = 0;
    public OrderHistoryAdapter adapter;
    public SoltatorSwipeRefreshLayout refreshLayout;
    public ArrayList<PurchaseOrder> purchaseOrders;
    public RecyclerView recyclerView;
    public PagingScrollHelper pagingHelper;
    /**
     * Non-null while a page is loading; cleared in onPostExecute and onDestroy.
     */
    public AsyncTask<Void, Void, ArrayList<PurchaseOrder>> loadTask;
    /**
     * Guards bindVintages so saved ids are turned back into vintages once per saved state;
     * onSaveInstanceState clears it.
     */
    public boolean vintagesBound;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_history_overview, container, false);
        recyclerView = view.findViewById(R.id.order_history_recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        // Orders come from the arguments; bindVintages then refills their vintages before the
        // adapter is built on them.
        purchaseOrders = (ArrayList<PurchaseOrder>) getArguments().getSerializable("purchase_orders");
        bindVintages();
        adapter = new OrderHistoryAdapter(this, getActivity(), getFragmentManager(), purchaseOrders);
        recyclerView.setAdapter(adapter);
        pagingHelper = new PagingScrollHelper(this, savedInstanceState);
        // Tells the helper how many orders already exist, so paging continues after them.
        pagingHelper.setAdded(purchaseOrders.size());
        recyclerView.addOnScrollListener(pagingHelper);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Pull-to-refresh reloads from the first page.
                loadNextPage(DEFAULT_OFFSET);
            }
        });
        return view;
    }

    @Override
    public final void loadNextPage(final long offset) {
        // Only one load at a time: a request made while another runs is dropped, not queued.
        if (loadTask != null) {
            return;
        }
        if (!app.ui.AppUtils.isNetworkConnected()) {
            CoreApplication.showNoConnectionMessage(getActivity());
            // Without a network the helper is put in its retry state and no footer is shown.
            pagingHelper.setRetry();
            return;
        }
        // Paged loads show a loading footer as the last row, announced as inserted only if it was
        // not already showing; a refresh relies on the pull indicator instead.
        if (offset != DEFAULT_OFFSET) {
            boolean footerVisible = adapter.hasLoadingFooter;
            adapter.hasLoadingFooter = true;
            if (!footerVisible) {
                adapter.notifyItemInserted(adapter.getItemCount() - 1);
            }
        }
        loadTask = new AsyncTask<Void, Void, ArrayList<PurchaseOrder>>() {

            private static final int FIRST_PAGE = 0;

            @Override
            protected ArrayList<PurchaseOrder> doInBackground(final Void... params) {
                try {
                    // Offset counts pages: page 2 asks for start 40 with a limit of 20, i.e. items
                    // 40 to 59.
                    Response response = ApiClient.getService().getPurchaseOrders(CoreApplication.getCurrentUserId(), (int) (offset) * 20, 20).execute();
                    // Once the activity is gone or finishing nothing is processed and the task
                    // returns null.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        if (offset == FIRST_PAGE) {
                            // A first page is a reload: the pull-to-refresh indicator stops.
                            recyclerView.post(() -> refreshLayout.setRefreshing(false));
                        }
                        if (response.isSuccessful()) {
                            ArrayList<PurchaseOrder> purchaseOrders = (ArrayList<PurchaseOrder>) response.body();
                            purchaseOrders.toString();
                            if (purchaseOrders != null && !purchaseOrders.isEmpty()) {
                                if (offset == FIRST_PAGE) {
                                    // Only on the first page, its first order is passed to
                                    // saveLastOrderDate.
                                    PurchaseOrder lastOrder = purchaseOrders.get(0);
                                    OrderHistoryHelper.saveLastOrderDate(lastOrder);
                                }
                                OrderHistoryHelper.preloadVintages(purchaseOrders);
                                for (PurchaseOrder po : purchaseOrders) {
                                    // Requests are queued asynchronously and complete after this
                                    // task returns, so rows are redrawn later through OrderId
                                    // events.
                                    ApiClient.getService().getPurchaseOrderShipments(po.id).enqueue(new ShipmentsCallback(po));
                                }
                                // Reports the page size to the helper; an empty page reports 0.
                                pagingHelper.setAdded(purchaseOrders.size());
                            } else {
                                pagingHelper.setAdded(0);
                            }
                            return purchaseOrders;
                        } else {
                            // An unsuccessful response closes the screen.
                            getActivity().supportFinishAfterTransition();
                            return null;
                        }
                    } else {
                        return null;
                    }
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected final void onPostExecute(final ArrayList<PurchaseOrder> purchaseOrders) {
                // Cleared first so the next loadNextPage can start even when this result returns
                // early.
                loadTask = null;
                // An empty or failed first page closes the screen instead of showing an empty
                // list.
                if (offset == FIRST_PAGE && (purchaseOrders == null || purchaseOrders.isEmpty())) {
                    getActivity().supportFinishAfterTransition();
                    return;
                }
                // A first page replaces every current row.
                if (offset == FIRST_PAGE) {
                    List<PurchaseOrder> orders = adapter.orders;
                    int size = orders.size();
                    orders.clear();
                    adapter.notifyItemRangeRemoved(0, size);
                }
                if (purchaseOrders != null && purchaseOrders.size() != 0) {
                    int itemCount = adapter.getItemCount();
                    adapter.orders.addAll(purchaseOrders);
                    // When the list was empty the whole adapter is refreshed rather than a range.
                    if (itemCount == 0) {
                        adapter.notifyDataSetChanged();
                        return;
                    }
                    // With a footer showing, the flag is cleared, position itemCount is reported
                    // as changed and the remaining new orders are inserted after it.
                    if (adapter.hasLoadingFooter) {
                        adapter.hasLoadingFooter = false;
                        adapter.notifyItemChanged(itemCount);
                        if (purchaseOrders.size() > 1) {
                            adapter.notifyItemRangeInserted(itemCount + 1, purchaseOrders.size() - 1);
                        }
                        return;
                    }
                    // Without a footer the new orders are appended as one inserted range starting
                    // at the old count.
                    adapter.notifyItemRangeInserted(itemCount, purchaseOrders.size());
                    return;
                }
                // A paged load that brought nothing takes the footer away.
                if (adapter.hasLoadingFooter) {
                    adapter.hasLoadingFooter = false;
                    adapter.notifyItemRemoved(adapter.getItemCount() + 1);
                }
            }
        }.execute();
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 4554 carrying an updated order are applied; replaceOrder
        // returns -1 when no order matches, and then nothing is redrawn.
        if (requestCode == 4554 && resultCode == Activity.RESULT_OK && data != null) {
            PurchaseOrder order = (PurchaseOrder) data.getSerializableExtra("updated_purchase_order");
            if (order != null) {
                int index = OrderHistoryHelper.replaceOrder(purchaseOrders, order);
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered only while started, so OrderId events reach the fragment only between onStart
        // and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * An order's shipments arrived (ShipmentsCallback stored them): its row is drawn again, so it
     * offers tracking or reordering as they allow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderId orderId) {
        List<PurchaseOrder> orders = adapter.orders;
        // All rows whose order id matches are redrawn, not just the first.
        for (int i = 0; i < orders.size(); i++) {
            if (orderId.getOrderId().equals(orders.get(i).id)) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilds vintages only after a state save has cleared vintagesBound; otherwise it
        // returns at once.
        bindVintages();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Each item's vintage is stored as an id keyed by order id and item index in the arguments
        // bundle, which stays with the fragment when it is recreated.
        HashMap<String, HashMap<Integer, Long>> poVintageIds = OrderHistoryHelper.stripVintagesToIds(purchaseOrders);
        getArguments().putSerializable("purchase_order_vintages", poVintageIds);
        vintagesBound = false;
        super.onSaveInstanceState(outState);
    }

    public final void bindVintages() {
        if (vintagesBound) {
            return;
        }
        vintagesBound = true;
        // Each saved order id is matched to an order, and each saved item index gets a new
        // VintageBackend holding only the id and name loaded through the vintage DAO; e.g. {"po1":
        // {0: 77}} sets item 0 of order po1 to vintage 77's id and name.
        HashMap<String, HashMap<Integer, Long>> poVintageIds = (HashMap<String, HashMap<Integer, Long>>) getArguments().getSerializable("purchase_order_vintages");
        for (String poId : poVintageIds.keySet()) {
            for (PurchaseOrder purchaseOrder : purchaseOrders) {
                if (poId.equals(purchaseOrder.id)) {
                    HashMap<Integer, Long> vintageIds = poVintageIds.get(poId);
                    for (Integer index : vintageIds.keySet()) {
                        PurchaseItem item = purchaseOrder.items.get(index);
                        Long vintageId = vintageIds.get(index);
                        Vintage vintage = DatabaseHelper.getVintageDao2().load(vintageId);
                        item.vintage = new VintageBackend();
                        item.vintage.setId(vintage.getId());
                        item.vintage.setName(vintage.getName());
                    }
                    // Stops at the first order with that id and moves on to the next saved id.
                    break;
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        // A load still running is cancelled, so AsyncTask does not call onPostExecute on the
        // destroyed fragment.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }
}
