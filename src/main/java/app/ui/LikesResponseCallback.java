/*
 * Fills the comment feed header with the users who liked an item, from a likes request. On a
 * successful response the likes are copied into a list. If the feed item carries a nonzero like id
 * for the current user, that user's like is moved to the front, or a minimal placeholder like is
 * inserted there when the response doesn't include it. The header's like list is then replaced and
 * refreshed; failures are ignored and leave the header as it was.
 */
package app.ui;

import com.soltator.CoreApplication;
import com.soltator.activities.CommentFeedActivity;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import activityfeed.LikesInfoAdapter;
import app.adapters.ActivityFeedAdapter2;

public final class LikesResponseCallback implements retrofit2.Callback<LikeBasic[]> {
    public final CommentFeedActivity activity;

    public LikesResponseCallback(CommentFeedActivity commentFeedActivity) {
        activity = commentFeedActivity;
    }

    @Override
    public final void onFailure(retrofit2.Call<LikeBasic[]> call, Throwable th) {
    }

    @Override
    public final void onResponse(retrofit2.Call<LikeBasic[]> call, retrofit2.Response<LikeBasic[]> response) {
        // An empty or null body still clears the header list, because the replacement below runs
        // for any successful response.
        if (response.isSuccessful()) {
            ArrayList arrayList = new ArrayList(100);
            LikeBasic[] likeBasic = response.body();
            if (likeBasic != null && likeBasic.length > 0) {
                arrayList.addAll(Arrays.asList(likeBasic));
                CommentFeedActivity commentFeedActivity = activity;
                // Only a like id that is non-null and nonzero counts as the current user having
                // liked the item.
                if (commentFeedActivity.activityItem != null && commentFeedActivity.activityItem.user_context != null && commentFeedActivity.activityItem.user_context.getLike_id() != null && commentFeedActivity.activityItem.user_context.getLike_id().longValue() != 0L) {
                    boolean z = false;
                    Iterator it = arrayList.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            LikeBasic next = (LikeBasic) it.next();
                            if (CoreApplication.getCurrentUserId() == next.user.getId().longValue()) {
                                // Move the current user's like to the top
                                arrayList.remove(next);
                                arrayList.add(0, next);
                                z = true;
                                // The loop breaks right after the removal, so the iterator is
                                // never advanced over the changed list.
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!z) {
                        // The placeholder holds only the like id and the current user's id, so the
                        // front entry shows the current user even when their like is absent from
                        // the returned likes.
                        LikeBasic likeBasic2 = new LikeBasic();
                        UserBackend userBackend = new UserBackend();
                        likeBasic2.id = commentFeedActivity.activityItem.user_context.getLike_id();
                        userBackend.setId(CoreApplication.getCurrentUserId());
                        likeBasic2.user = userBackend;
                        arrayList.add(0, likeBasic2);
                    }
                }
            }
            CommentFeedActivity commentFeedActivity2 = activity;
            ActivityFeedAdapter2 adapter = commentFeedActivity2.feedAdapter;
            // Without a feed adapter the fetched likes are dropped.
            if (adapter != null) {
                LikesInfoAdapter likesInfoAdapter = adapter.headerDelegate;
                likesInfoAdapter.likes.clear();
                likesInfoAdapter.likes.addAll(arrayList);
                likesInfoAdapter.refresh();
            }
        }
    }
}
