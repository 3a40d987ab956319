/*
 * Moves the feed's add-more-from-merchant row to a fixed position when the merchant card asks. The
 * first call only inserts. Once the adapter's hasInserted flag is set, each call first removes the
 * row at the card's selected index and shifts the target down if that row was above it. The new
 * row is then inserted, announced and scrolled to.
 */
package app.orders;

import app.market.band.MerchantCard;
import on.BandType;

public final class RelocateCallback
    implements MerchantCard.MerchantListener {
    public final HomeFeedAdapter adapter;
    public final MerchantCard     section;
    public final int               position;

    public RelocateCallback(HomeFeedAdapter homeFeedAdapter, int position, MerchantCard merchantCard) {
        this.adapter = homeFeedAdapter;
        this.position = position;
        this.section = merchantCard;
    }

    @Override
    public final void relocateAddMoreItem() {
        synchronized (this) {
            int removedIndex;
            int defaultIndex = HomeFeedAdapter.DEFAULT_INDEX;
            int targetPosition = this.position;
            // A target of -1 means nothing changes.
            if (targetPosition == -1) return;
            HomeFeedAdapter feedAdapter = this.adapter;
            if (feedAdapter.hasInserted) {
                try {
                    // Any failure here, including an index outside the rows, skips the removal,
                    // but the insert below still runs.
                    removedIndex = this.section.getSelectedIndex();
                    HomeFeedAdapter lockedAdapter = this.adapter;
                    synchronized (lockedAdapter) {
                        try {
                            lockedAdapter.items.remove(removedIndex);
                        }
                        catch (Exception exception) {
                            throw exception;
                        }
                    }
                    this.adapter.notifyItemRemoved(removedIndex);
                    // Removing a row above the target moves the target up by one: removed 3 and
                    // target 7 give 6.
                    if (removedIndex < targetPosition) {
                        --targetPosition;
                    }
                }
                catch (Exception exception) {
                }
            }
            this.adapter.addSection(targetPosition, BandType.ADD_MORE_FROM_MERCHANT, null);
            this.adapter.notifyItemInserted(targetPosition);
            // Requires the adapter to be attached to a RecyclerView.
            this.adapter.recyclerView.smoothScrollToPosition(targetPosition);
            // The flag lives on the adapter, so every RelocateCallback for that feed shares it.
            this.adapter.hasInserted = true;
            return;
        }
    }
}
