/*
 * Fills the shared box card with a payment-problem message, an icon and an edit-payment button,
 * but only when the subscription status is the payment-issue status.
 */
package app.clubs.binders;

import android.view.View;

import app.elbevik.ui.ClickHandler;

import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

/**
 * A card asking the customer to edit their payment information
 */
public final class PaymentIssueBinder extends YourBoxBinder {

    public PaymentIssueBinder(DataBindAdapter binder, IxdaTixSubscriptionManagementActivity2 activity, IxdaTix ixdaTix, IxdaTixSubscriptionInfo subscriptionInfo, IxdaTixSubscriptionManagementActivity2 listener) {
        super(binder, activity, ixdaTix, subscriptionInfo, listener);
    }

    @Override
    public final void bindContent(YourBoxHolder holder) {
        // Comparing from the constant side means a null status simply fails the test. Any other
        // status leaves the holder untouched by this binder.
        if (SubscriptionStatus.ISSUE_PAYMENT.equals(subscriptionInfo.status)) {
            bindMessage(holder, R.string.attention_required, R.color.ruby_bright, R.color.ruby_bold, R.string.there_was_a_problem_with_your_chosen_payment_method);

            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageResource(R.drawable.ic_cancelled);
            holder.editPayment.setVisibility(View.VISIBLE);
            // The until-date line is made visible with empty text.
            holder.untilDate.setText("");
            holder.untilDate.setVisibility(View.VISIBLE);

            // Tapping edit payment dispatches code 6 through ClickHandler, with this binder as
            // context.
            holder.editPayment.setOnClickListener(new ClickHandler(this, 6));
        }
    }
}
