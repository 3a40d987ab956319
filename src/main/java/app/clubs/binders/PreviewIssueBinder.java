/*
 * Fills the shared box card for a preview problem every time it binds, with no status check: an
 * attention message in cork colours, an on-hold icon, a see-new-selection button with a click
 * handler, and the contact button.
 */
package app.clubs.binders;

import android.view.View;

import app.checkout3.ClickDispatcher;

import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * A card shown when there is an issue with the box preview
 */
public final class PreviewIssueBinder extends YourBoxBinder {

    public PreviewIssueBinder(DataBindAdapter binder, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(binder, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public final void bindContent(YourBoxHolder holder) {
        bindMessage(holder, R.string.attention_required, R.color.cork_bright, R.color.cork_bold, R.string.preview_issue_message);

        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageResource(R.drawable.ic_on_hold);
        holder.seeNewSelection.setVisibility(View.VISIBLE);
        // Code 26 with this binder selects the see-new-selection action in ClickDispatcher. The
        // contact button below is made visible but gets no handler here.
        holder.seeNewSelection.setOnClickListener((new ClickDispatcher(this, 26)));
        holder.contactSoltator.setVisibility(View.VISIBLE);
    }
}
