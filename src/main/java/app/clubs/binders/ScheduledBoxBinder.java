/*
 * Fills the shared box card from the status of the next box. A scheduled box shows its date in a
 * locale-fitted short form, twice: in the message and as the skip deadline, along with the skip
 * button. A skipped box shows the unskip button. A generation issue shows a delay message with the
 * contact button. With no next box, or any other status, nothing is bound.
 */
package app.clubs.binders;

import android.text.format.DateFormat;
import android.view.View;

import app.locale.LocaleProvider;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.text.SimpleDateFormat;

/**
 * Shows message, date time and details for next upcoming box.
 */
public final class ScheduledBoxBinder extends YourBoxBinder {

    public ScheduledBoxBinder(DataBindAdapter binder, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(binder, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public final void bindContent(YourBoxHolder holder) {
        // Without a next box, the card is left as it is.
        if (subscriptionInfo.boxNext != null) {
            if (BoxStatus.SCHEDULED.equals(subscriptionInfo.boxNext.status)) {
                // getBestDateTimePattern turns the "MMM d" skeleton into the locale's preferred
                // order, for example "Mar 5" for US English. A missing scheduled date gives an
                // empty string, so both texts below are still built, just with no date in them.
                String whenText = (subscriptionInfo.boxNext.scheduledFor != null ? new SimpleDateFormat(DateFormat.getBestDateTimePattern(LocaleProvider.getInstance().getLocale(), "MMM d"), LocaleProvider.getInstance().getLocale()).format(subscriptionInfo.boxNext.scheduledFor) : "");
                // The scheduled case sets the message text directly instead of calling bindMessage
                // like the other cases.
                String message = activity.getString(R.string.box_status_scheduled_message, whenText);
                holder.message.setText(message);
                holder.message.setVisibility(View.VISIBLE);

                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_vwc_box);

                holder.skipDelivery.setVisibility(View.VISIBLE);

                // Set until date text and make visible
                String untilText = activity.getString(R.string.you_have_until_x_to_skip, whenText);
                // The skip deadline reuses the same date string as the message, so both always
                // show the same day.
                holder.untilDate.setText(untilText);
                holder.untilDate.setVisibility(View.VISIBLE);

            } else if (BoxStatus.SKIPPED.equals(subscriptionInfo.boxNext.status)) {
                // Only a skipped box shows the unskip button.
                bindMessage(holder, R.string.you_skipped_this_box, R.color.cork_bright, R.color.cork_bold, R.string.next_box_status_skipped_message);
                holder.unskipDelivery.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_on_hold);
            } else if (BoxStatus.ISSUE_GENERATION.equals(subscriptionInfo.boxNext.status)) {
                // The text and icons match the previous-box delay case, including the contact
                // button.
                bindMessage(holder, R.string.your_box_is_delayed, R.color.cork_bright, R.color.cork_bold, R.string.box_status_issue_generation);
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setImageResource(R.drawable.ic_no_match);
                holder.contactSoltator.setVisibility(View.VISIBLE);
            }
        }
    }
}
