/*
 * Fills the shared box card from the status of the previous box. Building or ready shows the
 * being-prepared message with a box icon. Skipped shows a cork-coloured skip message. A generation
 * issue shows a delay message with the contact button. With no previous box, or any other status,
 * nothing is bound here.
 */
package app.clubs.binders;

import android.view.View;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * Shows the status message and image for the previous box.
 */
public final class PreviousBoxBinder extends YourBoxBinder {

    public PreviousBoxBinder(DataBindAdapter binder, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(binder, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public final void bindContent(YourBoxHolder holder) {
        // Without a previous box, the binder leaves the card as it is.
        if (subscriptionInfo.boxPrevious != null) {
            // Building and ready get the same message, so the customer sees no difference between
            // the two states.
            if (BoxStatus.BUILDING.equals(subscriptionInfo.boxPrevious.status) || BoxStatus.READY.equals(subscriptionInfo.boxPrevious.status)) {
                bindMessage(holder, R.string.your_box_is_being_prepared, R.color.grapevine_bright, R.color.grapevine_bold, R.string.box_status_your_box_is_being_prepared_message);

                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_vwc_box);

            } else if (BoxStatus.SKIPPED.equals(subscriptionInfo.boxPrevious.status)) {
                // For a skipped box the text encourages further rating, with the on-hold icon.
                bindMessage(holder, R.string.you_skipped_your_previous_box, R.color.cork_bright, R.color.cork_bold, R.string.keep_rating_the_wines_you_drink_so_we_can_get_even_smarter);

                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_on_hold);
            } else if (BoxStatus.ISSUE_GENERATION.equals(subscriptionInfo.boxPrevious.status)) {
                // The same delay message, icon and contact button as a delayed next box in
                // ScheduledBoxBinder.
                bindMessage(holder, R.string.your_box_is_delayed, R.color.cork_bright, R.color.cork_bold, R.string.box_status_issue_generation);

                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_no_match);
                holder.contactSoltator.setVisibility(View.VISIBLE);
            }
        }
    }
}
