/*
 * A Retrofit callback for saving an edited comment. On success it leaves edit mode, clears the
 * input and swaps the returned comment into the feed's comment list by id, then refreshes only
 * that row. An HTTP error goes to the activity's error display, and transport failures are
 * ignored.
 */
package app.ui;

import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.CommentBasic;

import java.util.ArrayList;

import activityfeed.CommentAdapter;
import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.adapters.ActivityFeedAdapter2;

public final class CommentEditCallback implements Callback<CommentBasic> {
    public final CommentFeedActivity activity;

    public CommentEditCallback(CommentFeedActivity commentFeedActivity) {
        this.activity = commentFeedActivity;
    }

    @Override // api.Callback
    public final void onFailure(Call<CommentBasic> call, Throwable th) {
    }

    @Override // api.Callback
    public final void onResponse(Call<CommentBasic> call, Response<CommentBasic> apiResponse) {
        CommentFeedActivity commentFeedActivity = this.activity;
        if (apiResponse.isSuccessful()) {
            // Clears the activity's edit state before the list is updated.
            commentFeedActivity.editingComment = null;
            CommentBasic commentBasic = apiResponse.body();
            commentFeedActivity.commentInput.setText("");
            ActivityFeedAdapter2 activityFeedAdapter2 = commentFeedActivity.feedAdapter;
            // With no adapter, only the edit state and input text are reset.
            if (activityFeedAdapter2 != null) {
                CommentAdapter commentAdapter = activityFeedAdapter2.actionDelegate;
                int count = commentAdapter.getItemCount();
                // A linear scan that stops at the first comment whose id matches. If no id
                // matches, the list and the rows stay as they were.
                for (int i = 0; i < count; i++) {
                    ArrayList arrayList = commentAdapter.comments;
                    if (((CommentBasic) arrayList.get(i)).id == commentBasic.id) {
                        arrayList.set(i, commentBasic);
                        // Notifies just the changed position rather than the whole list.
                        commentAdapter.notifyItemChanged(i);
                        return;
                    }
                }
                return;
            }
            return;
        }
        CommentFeedActivity.showErrorResponse(commentFeedActivity, apiResponse);
        Throwable th = new Throwable(apiResponse.message());
    }
}
