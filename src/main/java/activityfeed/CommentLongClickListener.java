/*
 * Long-press handler for a comment. It records a content-report analytics event with the comment's
 * id, points the given popup menu at a handler bound to this adapter, comment and holder, and
 * shows the popup.
 */
package activityfeed;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import analytics.Analytics;

import app.eventstore.SwitchTaskHandler;

import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.restmanager.jsonModels.CommentBasic;

public final class CommentLongClickListener implements View.OnLongClickListener {
    public final CommentAdapter host;
    public final PopupMenu popup;
    public final CommentAdapter.CommentViewHolder viewHolder;
    public final CommentBasic comment;

    public CommentLongClickListener(CommentAdapter commentAdapter, CommentBasic commentBasic, PopupMenu popupMenu, CommentAdapter.CommentViewHolder viewHolder) {
        this.host = commentAdapter;
        this.comment = commentBasic;
        this.popup = popupMenu;
        this.viewHolder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        CommentAdapter commentAdapter = this.host;
        commentAdapter.getClass();
        // The event arguments are key and value pairs: action, entity name and comment id.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_CONTENT_REPORT, "Action", "Long-press", "Entity", UGCReportObjectType.COMMENT.getEntityNameForTracking(), "ID", this.comment.id);
        PopupMenu popup = this.popup;
        // Set on every long press, which replaces any handler from a previous press on the same
        // popup.
        popup.setOnMenuItemClickListener(new SwitchTaskHandler(4, commentAdapter, this.comment, this.viewHolder));
        popup.show();
        // Returning true consumes the long press, so the view does not also fire its normal click.
        return true;
    }
}
