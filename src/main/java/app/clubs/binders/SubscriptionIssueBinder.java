/*
 * Fills the shared your-box card with a delivery-address problem notice when the subscription's
 * status is ISSUE_SHIPPING, showing an icon and an edit-delivery button.
 */
package app.clubs.binders;

import android.view.View;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import app.elbevik.ui.ClickHandler;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class SubscriptionIssueBinder extends YourBoxBinder {
    public SubscriptionIssueBinder(DataBindAdapter context, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 subscriptionListener) {
        // All state lives in YourBoxBinder; this class only changes what bindContent draws.
        super(context, activity, ixdaTix, subscriptionInfo, subscriptionListener);
    }

    @Override
    public final void bindContent(YourBoxHolder holder) {
        // For any other status the holder is left as it was before this call.
        if (SubscriptionStatus.ISSUE_SHIPPING.equals(subscriptionInfo.status)) {
            bindMessage(holder, R.string.attention_required, R.color.ruby_bright, R.color.ruby_bold, R.string.there_was_a_problem_with_your_chosen_delivery_address);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.ic_delivery_problem);
            // Emptied yet kept VISIBLE, so it still takes its place in the layout, unlike GONE.
            holder.untilDate.setText("");
            holder.untilDate.setVisibility(View.VISIBLE);
            holder.editDelivery.setVisibility(View.VISIBLE);
            holder.editDelivery.setOnClickListener(new ClickHandler(this, 7));
        }
    }
}
