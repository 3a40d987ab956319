package activityfeed;

import analytics.Analytics;

import com.daimajia.swipe.SwipeLayout;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.restmanager.jsonModels.CommentBasic;

/**
 * Records a swipe on a comment as a content-report analytics event. Every other callback does
 * nothing.
 */
public final class CommentSwipeListener implements SwipeLayout.SwipeListener {
    public final CommentBasic comment;

    public CommentSwipeListener(CommentBasic comment) {
        this.comment = comment;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void b() {
        // Sends Action "Swipe", the comment entity name and the comment's id.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Swipe", "Entity", UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", this.comment.id);
    }

    @Override
    public final void e() {
    }

    @Override
    public final void d() {
    }

    @Override
    public final void onClose() {
    }
}
