/*
 * Error callback for the block-user request: whatever failure value it receives, it hides the
 * followers screen's progress indicator and returns null.
 */
package app.ui;

import com.soltator.activities.FollowersActivity;

import kotlin.jvm.functions.Function1;

import a8.StringDistance;

public final class BlockUserErrorHandler implements Function1<Object, Object> {
    public final FollowersActivity activity;

    public BlockUserErrorHandler(FollowersActivity followersActivity) {
        this.activity = followersActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        FollowersActivity followersActivity = this.activity;
        int i = FollowersActivity.INITIAL_OFFSET;
        StringDistance.showProgress(followersActivity, false);
        return null;
    }
}
