/*
 * Click handler for one case inside the mixed-cases section. It finds the tapped item from the
 * holder's current position, logs analytics about the selected object and the case, and opens
 * MixedCaseActivity with that case. Unlike the campaign listener, it looks the item up at click
 * time instead of capturing it, so a tap follows the holder's current binding.
 */
package app.market.band;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.soltator.SingleClickListener;
import com.soltator.elbevik.activities.MixedCaseActivity;
import com.soltator.restmanager.jsonModels.MixedCase;

import analytics.Analytics;
import on.BandType;
import app.campaign.MixedCaseViews;
import app.ui2.SmartOrderWeights;

public final class MixedCaseItemClickListener extends SingleClickListener {
    public final MixedCasesSection adapter;
    public final MixedCaseViews.MixedCaseViewHolder item;

    public MixedCaseItemClickListener(MixedCasesSection adapter, MixedCaseViews.MixedCaseViewHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onSingleClick(View v) {
        // Recorded before the position check, so a tap on an item that is being removed still
        // counts as an action even though nothing opens.
        SmartOrderWeights.SmartOrderAction.WHAT_IS_IN_THE_CASE_BUTTON_TAPPED.record(BandType.MIXED_CASES, adapter.resources);

        int itemPosition = item.getAdapterPosition();
        if (itemPosition < 0) {
            // The item has no adapter position (being removed or re-laid out)
            return;
        }
        // Map the adapter position to the position in the band's data
        int dataPosition = adapter.host.getBinderPosition(itemPosition);
        // adapter.getItem takes the band-relative position. Passing itemPosition directly would
        // pick the wrong item when other bands come before this one.
        MixedCasesSection.MixedCaseItem2 mixedCaseItem = (MixedCasesSection.MixedCaseItem2) adapter.getItem(dataPosition);
        MixedCase mixedCase = mixedCaseItem.mixedCase;
        // Both the type name and the id column key depend on the selected object's type id, so the
        // logged key changes with what the section is built around.
        Analytics.getInstance().track(
                Analytics.AnalyticsEvent.MARKET_ACTION_BAND,
                "Band type", "Mixed case",
                "Action", "Open",
                "Type", MixedCasesSection.getTypeName(adapter.selected.objectTypeId),
                MixedCasesSection.getIdColumn(adapter.selected.objectTypeId), adapter.selected.objectId,
                "merchant_id", mixedCase.merchantId,
                "total_price", mixedCase.totalPrice,
                "average_rating", mixedCase.averageRating,
                "qualify_free_shipping", mixedCase.qualifyFreeShipping
        );

        Context context = adapter.activity;
        Intent intent = new Intent(context, MixedCaseActivity.class);
        // Only the case is passed, with none of the source or background extras the campaign
        // listener sets.
        intent.putExtra("mixed_case", mixedCase);
        context.startActivity(intent);
    }
}
