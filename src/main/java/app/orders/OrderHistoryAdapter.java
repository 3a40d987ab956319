/*
 * Binds a list of purchase orders into cards, with an optional extra row after the last order for
 * a loading footer while hasLoadingFooter is set. Each order card shows the merchant logo and
 * name, the order id, a club marker, the ordered bottles through a nested PurchaseItemAdapter, and
 * the items total. The card is then handed to OrderHistoryHelper for the rest of its binding. The
 * orders list is shared with OrderIdLongClickListener, which reads it at long-press time, so list
 * indexes and adapter positions must stay aligned.
 */
package app.orders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.jsonModels.OrderType;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.OrderHistoryOverviewFragment;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.MerchantBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;

import app.clicks.SwitchClickListener;
import app.locale.LocaleProvider;
import on.DisplayFormat;
import app.campaign.OrderHistoryHelper;
import app.ui2.ViewHelper;

public final class OrderHistoryAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    public final OrderHistoryOverviewFragment fragment;
    public final FragmentManager fragmentManager;
    /**
     * When true, one row past the last order is counted and given view type 1.
     */
    public boolean hasLoadingFooter;
    public final List<PurchaseOrder> orders;


    public static final class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView actionButton;
        public final TextView dateText;
        public final LinearLayout detailsContainer;
        public final ImageView logo;
        public final TextView merchantName;
        public final TextView orderNumber;
        public final RecyclerView itemsRecycler;
        public final TextView statusText;
        public final TextView totalAmount;
        public final TextView vcButton;
        public final TextView ixdaTix;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            this.logo = (ImageView) itemView.findViewById(R.id.merchant_logo);
            ImageView statusImage = (ImageView) itemView.findViewById(R.id.order_status_image);
            this.dateText = (TextView) itemView.findViewById(R.id.order_history_date_text_view);
            this.merchantName = (TextView) itemView.findViewById(R.id.merchant_name_text_view);
            this.orderNumber = (TextView) itemView.findViewById(R.id.order_number_text_view);
            this.itemsRecycler = (RecyclerView) itemView.findViewById(R.id.order_history_item_recycler_view);
            this.totalAmount = (TextView) itemView.findViewById(R.id.total_amount_text_view);
            this.statusText = (TextView) itemView.findViewById(R.id.order_status_text_view);
            this.actionButton = (TextView) itemView.findViewById(R.id.action_button);
            this.vcButton = (TextView) itemView.findViewById(R.id.vc_button);
            this.detailsContainer = (LinearLayout) itemView.findViewById(R.id.show_order_details_container);
            this.ixdaTix = (TextView) itemView.findViewById(R.id.wine_club);
        }
    }

    /**
     * The list reference is stored as passed, so later changes the caller makes to it show up at
     * the next layout.
     */
    public OrderHistoryAdapter(OrderHistoryOverviewFragment fragment, FragmentActivity activity, FragmentManager fragmentManager, ArrayList orders) {
        this.fragment = fragment;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.orders = orders;
    }

    @Override
    public final int getItemCount() {
        boolean hasLoadingFooter = this.hasLoadingFooter;
        List<PurchaseOrder> list = this.orders;
        if (hasLoadingFooter) {
            // Example: 10 orders with the footer on gives 11 rows, the eleventh being the footer.
            return list.size() + 1;
        }
        return list.size();
    }

    @Override
    public final int getItemViewType(int position) {
        List<PurchaseOrder> list = this.orders;
        // Only the slot just past the last order is the footer, and only while the flag is set;
        // every other position is an order card.
        return (position == list.size() && this.hasLoadingFooter) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderHistoryViewHolder viewHolder = (OrderHistoryViewHolder) holder;
        // Footer rows bind nothing.
        if (getItemViewType(position) != 1) {
            // Recycled cards are wiped first: the pending logo load is cancelled, the buttons are
            // hidden, and the texts and click listeners are cleared. No field from a previous
            // order survives when this order lacks it.
            Picasso.get().cancelRequest(viewHolder.logo);
            viewHolder.logo.setImageResource(R.drawable.thumbnail_placeholder_square);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.vcButton.setVisibility(View.GONE);
            viewHolder.dateText.setText("");
            viewHolder.merchantName.setText("");
            viewHolder.orderNumber.setText("");
            viewHolder.statusText.setText("");
            viewHolder.totalAmount.setText("");
            PurchaseOrder purchaseOrder = this.orders.get(position);
            viewHolder.logo.setOnClickListener(null);
            viewHolder.merchantName.setOnClickListener(null);
            MerchantBackend merchantBackend = purchaseOrder.merchant;
            // With no merchant, the logo keeps its placeholder and the name stays empty.
            if (merchantBackend != null) {
                WineImageBackend wineImageBackend = merchantBackend.image;
                // The logo loads only when the whole chain of image, variations and medium_square
                // is present.
                if (wineImageBackend != null && wineImageBackend.variations != null && wineImageBackend.variations.medium_square != null) {
                    com.squareup.picasso.RequestCreator request = Picasso.get().load(purchaseOrder.merchant.image.variations.medium_square);
                    request.placeholder(R.drawable.thumbnail_placeholder_square);
                    request.error(R.drawable.thumbnail_placeholder_square);
                    request.noFade();
                    request.fit();
                    request.centerCrop();
                    request.transform(ViewHelper.getTransforms());
                    request.into(viewHolder.logo, null);
                }
                viewHolder.merchantName.setText(purchaseOrder.merchant.getName());
                // Hidden merchants get a name but no tap target, since the listeners were reset to
                // null above.
                if (!purchaseOrder.merchant.hidden) {
                    // A tap on the merchant opens the merchant's wines.
                    final Long merchantId = purchaseOrder.merchant.getId();
                    View.OnClickListener merchantClickListener = v -> {
                        android.content.Intent intent = new android.content.Intent(v.getContext(), com.soltator.activities.ExploreResultsActivity.class);
                        intent.putExtra("merchant_id", merchantId);
                        v.getContext().startActivity(intent);
                    };
                    viewHolder.logo.setOnClickListener(merchantClickListener);
                    viewHolder.merchantName.setOnClickListener(merchantClickListener);
                }
            }
            viewHolder.orderNumber.setText(this.activity.getString(R.string.order_id, new Object[]{purchaseOrder.id}));
            // 0 and 8 are View.VISIBLE and View.GONE, so the club marker shows only for club
            // orders.
            viewHolder.ixdaTix.setVisibility(OrderType.CLUB.equals(purchaseOrder.order_type) ? 0 : 8);
            // A new adapter is built for the nested bottle list on every bind. Nested scrolling is
            // turned off so the inner list does not scroll apart from the outer one.
            PurchaseItemAdapter purchaseItemAdapter = new PurchaseItemAdapter(this.activity, purchaseOrder.items);
            viewHolder.itemsRecycler.setNestedScrollingEnabled(false);
            viewHolder.itemsRecycler.setAdapter(purchaseItemAdapter);
            // Formats the items total with the order's currency code and the app's current locale.
            viewHolder.totalAmount.setText(TextUtils.avgPriceFormatterWithZeroes(purchaseOrder.items_total_sum.doubleValue(), purchaseOrder.currency_code, LocaleProvider.getInstance().getLocale()));
            // Taps on the details area go through SwitchClickListener, which is given this adapter
            // and the order.
            SwitchClickListener listener = new SwitchClickListener(28, this, purchaseOrder);
            viewHolder.detailsContainer.setOnClickListener(listener);
            // Called last, after the fields above are set, with the short display format.
            OrderHistoryHelper.bindOrderCard(this.activity, purchaseOrder, false, viewHolder.itemView, this.fragmentManager, DisplayFormat.SHORT);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 inflates the order card layout and any other type inflates the loading
        // layout; both are wrapped in the same holder class.
        View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, viewType == 0 ? R.layout.order_history_overview_item : R.layout.order_history_results_loading, parent, false);
        OrderHistoryViewHolder orderHistoryViewHolder = new OrderHistoryViewHolder(view);
        // The long-press listener is attached once per holder and resolves the order only when
        // pressed, so it stays correct after the holder is rebound to another row.
        orderHistoryViewHolder.itemView.setOnLongClickListener(new OrderIdLongClickListener(this, orderHistoryViewHolder));
        return orderHistoryViewHolder;
    }
}
