/*
 * Click handler on a comment's menu control, with a mode set by its creator. Mode 0 shows an edit,
 * delete and cancel dialog and calls back into the comment feed activity. Any other mode starts
 * the report screen for that comment. Both modes need the host adapter's callback2 to be a
 * CommentFeedActivity.
 */
package activityfeed;

import android.content.Intent;
import android.view.View;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.othermodels.UGCReportObjectType;
import com.soltator.elbevik.activities.UGCReportTypeWithBottomSheetBehaviour;
import com.soltator.restmanager.jsonModels.CommentBasic;

import soltator.web.app.R;

public final class CommentMenuClickListener implements View.OnClickListener {
    public final CommentBasic comment;
    public final CommentAdapter host;
    // 0 shows the edit menu, any other value opens the report screen
    public final  int mode;

    public CommentMenuClickListener(CommentAdapter commentAdapter, CommentBasic commentBasic, int mode) {
        this.mode = mode;
        this.host = commentAdapter;
        this.comment = commentBasic;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CommentBasic commentBasic = this.comment;
        CommentAdapter commentAdapter = this.host;
        switch (mode) {
            case 0:
                CommentFeedActivity commentFeedActivity = (CommentFeedActivity) commentAdapter.callback2;
                // The order of this array sets the indexes the click handler below checks: 0 is
                // edit, 1 is delete, 2 is cancel.
                CharSequence[] charSequenceArr = {commentFeedActivity.getString(R.string.edit), commentFeedActivity.getString(R.string.delete), commentFeedActivity.getString(R.string.cancel)};
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(commentFeedActivity);
                builder.setTitle(commentFeedActivity.getString(R.string.editComment));
                // Item 0 edits, 1 deletes; cancel only closes the dialog.
                builder.setItems(charSequenceArr, (dialog, which) -> {
                    if (which == 0) {
                        commentFeedActivity.editComment(commentBasic);
                    } else if (which == 1) {
                        commentFeedActivity.deleteComment(commentBasic);
                    }
                });
                builder.show();
                return;
            // The report screen gets the object type COMMENT and the comment's id as extras.
            default:
                CommentFeedActivity commentFeedActivity2 = (CommentFeedActivity) commentAdapter.callback2;
                // Throws a NullPointerException here if callback2 is null.
                commentFeedActivity2.getClass();
                Intent intent = new Intent(commentFeedActivity2, UGCReportTypeWithBottomSheetBehaviour.class);
                intent.putExtra("UGC_REPORT_OBJECT_TYPE", UGCReportObjectType.COMMENT);
                intent.putExtra("UGC_REPORT_OBJECT_ID", commentBasic.id);
                commentFeedActivity2.startActivity(intent);
                return;
        }
    }
}
