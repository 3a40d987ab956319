/*
 * Click handler for a comment row, with a mode set by its creator. Mode 0 opens the comment
 * author's profile. Any other mode passes the comment to the host adapter's callback2, which must
 * be a CommentFeedActivity.
 */
package activityfeed;

import android.view.View;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

public final class CommentClickListener implements View.OnClickListener {
    public final CommentBasic comment;
    public final CommentAdapter host;
    // 0 opens the commenter's profile, any other value hands the comment to the activity
    public final int mode;

    public CommentClickListener(CommentAdapter commentAdapter, CommentBasic commentBasic, int mode) {
        this.mode = mode;
        this.host = commentAdapter;
        this.comment = commentBasic;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        CommentBasic commentBasic = this.comment;
        CommentAdapter commentAdapter = this.host;
        switch (mode) {
            case 0:
                // Throws a NullPointerException here if the adapter is null.
                commentAdapter.getClass();
                long userId = commentBasic.user.getId();
                ActivityFeedAdapter.openUserProfile(commentAdapter.activity, userId);
                return;
            default:
                ((CommentFeedActivity) commentAdapter.callback2).onCommentClicked(commentBasic);
                return;
        }
    }
}
