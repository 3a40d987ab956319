/*
 * Loads one page of comments into the comment screen, and in every case hides the loading
 * indicator and refreshes the screen's state. A page with comments is appended to the adapter,
 * each commenter's id is recorded once, and the offset advances by the page size. An empty or null
 * page marks everything as loaded. An unsuccessful response runs onFailure and then also sets
 * allLoaded, while a direct failure leaves allLoaded unchanged.
 */
package app.ui;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.restmanager.jsonModels.CommentBasic;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapters.ActivityFeedAdapter2;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Callback;
import activityfeed.CommentAdapter;

public final class CommentsLoadCallback implements Callback<CommentBasic[]> {
    public final CommentFeedActivity activity;

    public CommentsLoadCallback(CommentFeedActivity commentFeedActivity) {
        this.activity = commentFeedActivity;
    }

    @Override
    public final void onFailure(Call<CommentBasic[]> call, Throwable th) {
        CommentFeedActivity commentFeedActivity = this.activity;
        commentFeedActivity.loadingIndicator.hide();
        CommentFeedActivity.refreshState(commentFeedActivity);
    }

    @Override
    public final void onResponse(Call<CommentBasic[]> call, Response<CommentBasic[]> apiResponse) {
        CommentFeedActivity commentFeedActivity = this.activity;
        commentFeedActivity.loadingIndicator.hide();
        if (!apiResponse.isSuccessful()) {
            // After onFailure returns, control falls past the else block, so allLoaded is set and
            // the state is refreshed a second time.
            onFailure(call, new Throwable(""));
        } else {
            CommentBasic[] comments = apiResponse.body();
            if (comments != null && comments.length > 0) {
                // The array is copied into a list so it can be appended to the adapter and then
                // walked.
                ArrayList<CommentBasic> list = new ArrayList<>(Arrays.asList(comments));
                ActivityFeedAdapter2 activityFeedAdapter2 = commentFeedActivity.feedAdapter;
                if (activityFeedAdapter2 != null) {
                    CommentAdapter commentAdapter = activityFeedAdapter2.actionDelegate;
                    commentAdapter.comments.addAll(list);
                    for (CommentBasic comment : list) {
                        User user = comment.user;
                        // Comments without a user are skipped, and ids already present are not
                        // added again. Comments by users 5, 7 and 5 add only 5 and 7.
                        if (user != null && !commentAdapter.commenterIds.contains(user.getId())) {
                            commentAdapter.commenterIds.add(comment.user.getId());
                        }
                    }
                    commentAdapter.notifyDataSetChanged();
                }
                // The offset grows by the requested page size, not by the number received, and it
                // grows even when there is no adapter. With pageSize 20, offset 20 becomes 40 even
                // if only 3 comments arrived.
                commentFeedActivity.offset += commentFeedActivity.pageSize;
                CommentFeedActivity.refreshState(commentFeedActivity);
                return;
            }
        }
        commentFeedActivity.allLoaded = true;
        CommentFeedActivity.refreshState(commentFeedActivity);
    }
}
