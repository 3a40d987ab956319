/*
 * Sends an analytics event when a comment row's swipe layout fully opens, with the action Swipe,
 * the comment entity name and the comment's id. CommentAdapter creates one listener per bind with
 * the comment being shown, and all other swipe callbacks do nothing.
 */
package activityfeed;

import analytics.Analytics;

import com.daimajia.swipe.SwipeLayout;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.restmanager.jsonModels.CommentBasic;

public final class CommentSwipeListener implements SwipeLayout.SwipeListener {
    public final CommentBasic comment;

    public CommentSwipeListener(CommentBasic comment) {
        this.comment = comment;
    }

    @Override
    public final void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public final void onStartClose(SwipeLayout layout) {
    }

    @Override
    public final void onOpen(SwipeLayout layout) {
        // Fires on every full open, so swiping the same row repeatedly tracks the event each time.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Swipe", "Entity", UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", this.comment.id);
    }

    @Override
    public final void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {
    }

    @Override
    public final void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
    }

    @Override
    public final void onClose(SwipeLayout layout) {
    }
}
