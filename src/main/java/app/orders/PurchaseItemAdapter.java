/*
 * Feeds a list of purchase items into BottleAdapter, so each item becomes one bottle slot with its
 * vintage image, vintage and bottle count. The base class limits the row to four slots. On each
 * bind, this class adds a tap handler that opens the tapped bottle's vintage page.
 */
package app.orders;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.soltator.jsonModels.PurchaseItem;
import com.soltator.restmanager.vivinomodels.VintageBackend;

import java.util.List;

import app.campaign.OrderHistoryHelper;

public final class PurchaseItemAdapter extends BottleAdapter {
    public final List<PurchaseItem> items;
    public static final int defaultType = 0;


    public PurchaseItemAdapter(FragmentActivity activity, List items) {
        super(activity);
        this.items = items;
    }

    @Override
    public final int getTotalBottles() {
        // Returns the full item count. BottleAdapter uses it both to cap the visible slots and to
        // compute the "+N" label.
        return this.items.size();
    }

    @Override
    public final Uri getBottleImageUri(int position) {
        return OrderHistoryHelper.getVintageImageUri(this.items.get(position));
    }

    @Override
    public final int getBottleCount(int position) {
        return this.items.get(position).bottleCount;
    }

    @Override
    public final VintageBackend getVintage(int position) {
        return this.items.get(position).vintage;
    }

    @Override
    public final void onBottleBound() {
    }

    @Override
    public final void onBindViewHolder(BottleViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Attached after the base bind on every call, replacing any listener left on a recycled
        // holder. It is not set for the "+N" slot's image either way.
        // A tap on a bottle opens that wine's page, the bottle moving into it.
        View.OnClickListener bottleClickListener = v -> {
            // The position is read at tap time. A holder no longer bound to a row reports
            // NO_POSITION, and the tap is ignored, as is a tap on an item with no vintage.
            int adapterPosition = holder.getAdapterPosition();
            VintageBackend vintage = adapterPosition == RecyclerView.NO_POSITION ? null : getVintage(adapterPosition);
            if (vintage == null) {
                return;
            }
            // The context field holds the FragmentActivity passed to the constructor, which is why
            // this cast holds.
            VintageLauncher launcher = new VintageLauncher((FragmentActivity) context);
            launcher.setVintageId(vintage.getId());
            // The tapped bottle image is handed over as the shared view for the screen transition.
            launcher.sharedView = holder.bottleImage;
            launcher.screen = SearchSource.ORDER_HISTORY;
            launcher.openVintageDetails();
        };
        holder.bottleImage.setOnClickListener(bottleClickListener);
    }
}
