/*
 * Builds the rows of a subscription management list by adding binders to the StableIdListAdapter
 * in display order. A MixedCaseAdapter2 header comes first, then rows chosen from the
 * subscription's status and its previous and next boxes, and a DeliverToBinder footer comes last.
 * Later data arrives through updateSubscription, which pushes it into the header, the
 * scheduled-box row and the footer. The set of rows stays as the constructor chose it.
 */
package app.orders;

import app.adapters.StableIdListAdapter;

import com.soltator.jsonModels.BoxStatus;
import com.soltator.jsonModels.SubscriptionStatus;
import com.soltator.jsonModels.IxdaTix;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.address.AddressFormat;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;

import app.clubs.binders.DeliverToBinder;
import app.clubs.binders.MixedCaseAdapter;
import app.clubs.binders.MixedCaseAdapter2;
import app.clubs.binders.PaymentIssueBinder;
import app.clubs.binders.PreviewIssueBinder;
import app.clubs.binders.PreviousBoxBinder;
import app.clubs.binders.ScheduledBoxBinder;
import app.clubs.binders.SubscriptionIssueBinder;

public final class IxdaTixSubscriptionPresenter extends StableIdListAdapter {
    /**
     * Header binder; it is always present and added first, so its row stays at the top.
     */
    public final MixedCaseAdapter2 state;
    public final DeliverToBinder footerItem;
    /**
     * These three stay null unless the constructor's branches create them; within this class only
     * nextBoxItem is read again, by updateSubscription.
     */
    public ScheduledBoxBinder nextBoxItem;
    public PreviousBoxBinder pendingBoxItem;
    public MixedCaseAdapter readyBoxItem;

    public interface SubscriptionListener {
    }

    /**
     * The activity is passed twice, once as context and once as the listener each binder gets.
     * Example: status ISSUE_PAYMENT gives header, payment issue row and footer, whatever the boxes
     * hold. A non-issue status with a SHIPPED previous box and a next box gives header,
     * scheduled-box row and footer.
     */
    public IxdaTixSubscriptionPresenter(IxdaTixSubscriptionManagementActivity2 context2, AddressFormat addressFormat, IxdaTix ixdaTix, IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo, IxdaTixSubscriptionManagementActivity2 subscriptionListener) {
        MixedCaseAdapter2 toggleItem = new MixedCaseAdapter2(this, context2, subscriptionListener);
        this.state = toggleItem;
        toggleItem.clubId = ixdaTix.id;
        toggleItem.subscriptionInfo = ixdaTixSubscriptionInfo;
        addBinder(toggleItem);
        // An issue status wins over box rows: payment and shipping issues each add one issue
        // binder and skip the previous-box and next-box rows entirely.
        if (SubscriptionStatus.ISSUE_PAYMENT.equals(ixdaTixSubscriptionInfo.status)) {
            addBinder(new PaymentIssueBinder(this, context2, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener));
        } else if (SubscriptionStatus.ISSUE_SHIPPING.equals(ixdaTixSubscriptionInfo.status)) {
            addBinder(new SubscriptionIssueBinder(this, context2, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener));
        } else {
            // The previous box yields at most one row, and none when its status is DELIVERED or
            // SHIPPED.
            if (ixdaTixSubscriptionInfo.boxPrevious != null) {
                if (BoxStatus.PREVIEW_ERROR.equals(ixdaTixSubscriptionInfo.boxPrevious.status)) {
                    addBinder(new PreviewIssueBinder(this, context2, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener));
                } else if (BoxStatus.READY.equals(ixdaTixSubscriptionInfo.boxPrevious.status) && ixdaTixSubscriptionInfo.boxPrevious.purchaseOrderId != null && ixdaTixSubscriptionInfo.boxPrevious.fromPreview) {
                    IxdaTixSubscriptionPresenter.this.readyBoxItem = new MixedCaseAdapter(IxdaTixSubscriptionPresenter.this, subscriptionListener);
                    IxdaTixSubscriptionPresenter.this.addBinder(IxdaTixSubscriptionPresenter.this.readyBoxItem);
                } else if (!BoxStatus.DELIVERED.equals(ixdaTixSubscriptionInfo.boxPrevious.status) && !BoxStatus.SHIPPED.equals(ixdaTixSubscriptionInfo.boxPrevious.status)) {
                    IxdaTixSubscriptionPresenter.this.pendingBoxItem = new PreviousBoxBinder(IxdaTixSubscriptionPresenter.this, context2, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener);
                    addBinder(IxdaTixSubscriptionPresenter.this.pendingBoxItem);
                }
            }
            // Independent of the previous-box branch, so a previous-box row and a scheduled row
            // can both appear, in that order.
            if (ixdaTixSubscriptionInfo.boxNext != null) {
                IxdaTixSubscriptionPresenter.this.nextBoxItem = new ScheduledBoxBinder(IxdaTixSubscriptionPresenter.this, context2, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener);
                addBinder(nextBoxItem);
            }
        }
        // Added after all conditional rows so the delivery address stays last.
        this.footerItem = new DeliverToBinder(this, context2, addressFormat, ixdaTix, ixdaTixSubscriptionInfo, subscriptionListener);
        addBinder(this.footerItem);
    }

    /**
     * Takes fresh subscription data without rebuilding the list. The scheduled-box row and the
     * footer get it and refresh, while the header only has its field replaced and is not refreshed
     * here.
     */
    public final void updateSubscription(IxdaTixSubscriptionInfo ixdaTixSubscriptionInfo) {
        // Null when the constructor saw an issue status or no next box; in that case this step is
        // skipped.
        ScheduledBoxBinder scheduledBoxItem = nextBoxItem;
        if (scheduledBoxItem != null) {
            scheduledBoxItem.subscriptionInfo = ixdaTixSubscriptionInfo;
            scheduledBoxItem.refresh();
        }

        this.state.subscriptionInfo = ixdaTixSubscriptionInfo;

        DeliverToBinder deliverToBinder = this.footerItem;
        deliverToBinder.subscriptionInfo = ixdaTixSubscriptionInfo;
        deliverToBinder.refresh();
    }
}
