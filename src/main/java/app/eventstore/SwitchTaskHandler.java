/*
 * Bundles three callbacks around a kind selector and three untyped values (owner, data, extra),
 * each cast per method. apply routes a database or cursor to one of two store steps: kind 0 picks
 * the failure step and any other value the metrics step. The menu listener maps comment menu ids
 * to edit, copy, delete or report on the comment feed screen. onSuccess applies a review like or
 * unlike to a counter kept in a view tag. Only apply reads kind.
 */
package app.eventstore;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import activityfeed.CommentAdapter;
import app.locale.LocaleProvider;
import app.ui2.GuestRegistrationGate;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.activities.ReviewsByTasteActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.workers.ActivityLikeWorker;
import com.soltator.workers.ActivityUnlikeWorker;

import java.util.Map;

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;

public final class SwitchTaskHandler implements EventStore.ResultMapper, GuestRegistrationGate.GateCallback, PopupMenu.OnMenuItemClickListener {
    /**
     * Read only by apply: 0 selects the failure step, and any other value selects the metrics
     * step.
     */
    public final int kind;
    public final Object owner;
    public final Object data;
    public final Object extra;

    public SwitchTaskHandler(int kind, Object owner, Object data, Object extra) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Per the class arrays, input is a SQLiteDatabase for kind 0 and a Cursor otherwise. data and
     * extra come before it in each call.
     */
    @Override
    public final Object apply(Object input) {
        switch(this.kind) {
            // The store's failure step: the attempt counts go up, the events that reached the
            // retry limit are recorded as MAX_RETRIES_REACHED drops and then deleted.
            case 0:
                return EventStore.runStoreStep(this.owner, "lambda$recordFailure$4",
                        new Class<?>[]{String.class, String.class, SQLiteDatabase.class}, this.data, this.extra, input);
            // The store's metrics step: the cursor's (log source, reason code, timestamp) rows are
            // grouped per source into the builder, which then gets the upload window, the
            // storage use and the session, and the metrics are built.
            default:
                return EventStore.runStoreStep(this.owner, "lambda$loadClientMetrics$19",
                        new Class<?>[]{Map.class, ClientMetrics.Builder.class, Cursor.class}, this.data, this.extra, input);
        }
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        CommentAdapter adapter = (CommentAdapter)this.owner;
        CommentBasic comment = (CommentBasic)this.data;
        CommentAdapter.CommentViewHolder holder = (CommentAdapter.CommentViewHolder)this.extra;
        int itemType = CommentAdapter.ITEM_TYPE_COMMENT;
        int itemId = item.getItemId();
        CommentAdapter.CommentCallback listener = adapter.callback2;
        // Ids 1 to 4 mean edit, copy, delete and report. Any other id does nothing but is still
        // consumed by the final return true.
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != 3) {
                    if (itemId == 4) {
                        // The report screen receives the object type COMMENT and the comment id as
                        // extras.
                        Context context = (CommentFeedActivity)listener;
                        Intent intent = new Intent(context, UGCReportTypeWithBottomSheetBehaviour.class);
                        intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT);
                        intent.putExtra("UGC_REPORT_OBJECT_ID", comment.id);
                        context.startActivity(intent);
                    }
                } else {
                    ((CommentFeedActivity)listener).deleteComment(comment);
                }
            } else {
                // Copies the text shown in the holder's view rather than a field of the comment.
                String text = holder.commentText2.getText().toString();
                ((CommentFeedActivity)listener).copyCommentText(text);
            }
        } else {
            ((CommentFeedActivity)listener).editComment(comment);
        }
        return true;
    }

    @Override
    public final void onSuccess() {
        // The checkbox is read after the user toggled it, so checked means a like was just added.
        ReviewsByTasteActivity.ReviewAdapter.ReviewViewHolder holder = (ReviewsByTasteActivity.ReviewAdapter.ReviewViewHolder)this.owner;
        View likeView = (View)this.data;
        ReviewBackend review = (ReviewBackend)this.extra;
        if (holder.likesCheckBox.isChecked()) {
            // The count lives as an Integer tag on the view and must already be set, or unboxing
            // fails. For example, a tag of 5 on a checked box becomes 6 and a like job is
            // enqueued.
            likeView.setTag(Integer.valueOf(((Integer)likeView.getTag()).intValue() + 1));
            ActivityLikeWorker.enqueue(review.activity.id);
        } else {
            likeView.setTag(Integer.valueOf(((Integer)likeView.getTag()).intValue() - 1));
            ActivityUnlikeWorker.enqueue(review.activity.id, null);
        }
        // The updated tag is formatted with the app's locale, so a count of 6 is shown as "6" in
        // that locale's digits.
        String likeCount = String.format(LocaleProvider.getInstance().getLocale(), "%d", Integer.valueOf(((Integer)likeView.getTag()).intValue()));
        holder.likesCheckBox.setText(likeCount);
    }
}
