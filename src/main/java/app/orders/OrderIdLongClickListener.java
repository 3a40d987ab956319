/*
 * Copies an order's id to the clipboard when its card in OrderHistoryAdapter is long-pressed, then
 * shows a confirmation message. It reads the holder's current adapter position, so a recycled
 * holder maps to the order it now shows.
 */
package app.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.PurchaseOrder;
import com.soltator.elbevik.R;

public final class OrderIdLongClickListener implements View.OnLongClickListener {
    public final OrderHistoryAdapter adapter;
    public final OrderHistoryAdapter.OrderHistoryViewHolder holder;


    public OrderIdLongClickListener(OrderHistoryAdapter adapter, OrderHistoryAdapter.OrderHistoryViewHolder viewHolder) {
        this.adapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        OrderHistoryAdapter adapter = this.adapter;
        OrderHistoryAdapter.OrderHistoryViewHolder viewHolder = this.holder;
        // The position is read at press time rather than at creation, since the holder may have
        // been bound to another row in between.
        int position = viewHolder.getAdapterPosition();
        // The loading footer and detached rows have no order behind them
        if (position < 0 || position >= adapter.orders.size()) {
            // Even an out-of-range press is reported as handled.
            return true;
        }
        PurchaseOrder purchaseOrder = adapter.orders.get(position);
        if (purchaseOrder != null) {
            String purchaseOrderId = purchaseOrder.id;
            int order_id_copied_to_clipboard = R.string.order_id_copied_to_clipboard;
            FragmentActivity activity = adapter.activity;
            Object systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipboardManager clipboardManager = (ClipboardManager) systemService;
            // The clip is labelled orderId and carries the id as plain text.
            ClipData clip = ClipData.newPlainText("orderId", purchaseOrderId);
            // If the clipboard service is unavailable, nothing is copied and no message is shown.
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(clip);
                CoreApplication.showMessage(activity, activity.getString(order_id_copied_to_clipboard));
            }
        }
        // Returning true marks the long press as handled in every case.
        return true;
    }
}
