/*
 * Handles the answers from the block-user dialog. On a block it watches the view model's
 * follow-action result, sends the block request through the API and removes the background blur.
 * On close it only removes the blur. The blur is undone one of two ways, depending on the Android
 * version.
 */
package app.ui;

import android.os.Build;
import android.view.ViewGroup;

import jp.wasabeef.blurry.Blurry;

import com.soltator.activities.FollowersActivity;
import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.dialogfragments.BlockUserDialogFragment;
import com.soltator.viewModels.FollowersViewModel;

public final class BlockUserCallback implements BlockUserDialogFragment.BlockUserListener {
    public final FollowersActivity activity;
    public final UsersFbFriends friends;
    public final ViewGroup container;

    public BlockUserCallback(FollowersActivity activity, UsersFbFriends friends, ViewGroup container) {
        this.activity = activity;
        this.friends = friends;
        this.container = container;
    }

    @Override
    public final void onBlock() {
        UsersFbFriends friends = this.friends;
        Long userId = friends.getUser_id();
        Long blockedId = friends.getFriend_soltatorId();
        FollowersActivity activity = this.activity;
        activity.viewModel.followAction.removeObservers(activity);
        // The value held before the request is remembered so the observer can skip it by identity.
        // An older stored result then neither hides the progress nor starts a refresh; only a new
        // response does.
        Object previousResponse = activity.viewModel.followAction.getValue();
        activity.viewModel.followAction.observe(activity, response -> {
            if (response == previousResponse) {
                return;
            }
            // The block's answer ends the progress; after a block the list is read again without
            // the blocked user.
            a8.StringDistance.showProgress(activity, false);
            if (response != null && response.isSuccessful()) {
                activity.refreshItems(true);
            }
        });
        FollowersViewModel viewModel = activity.viewModel;
        // Unboxing the two Long ids throws NullPointerException if either id is null, before any
        // request is sent.
        long userIdValue = userId;
        long blockedIdValue = blockedId;
        // On error this handler hides the progress indicator. The blocked id is handed to the view
        // model's own BlockUserCallback together with it.
        BlockUserErrorHandler errorCallback = new BlockUserErrorHandler(activity);
        viewModel.getClass();
        viewModel.api.blockUser(userIdValue, blockedIdValue).enqueue(new app.viewmodel.callbacks.BlockUserCallback(viewModel, blockedIdValue, errorCallback));
        // From Android 12 (API level S) the blur is a render effect cleared on the container.
        // Older versions use a Blurry overlay that has to be deleted instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewEffectUtils.clearRenderEffectOnGroup(this.container);
        } else {
            Blurry.delete(this.container);
        }
    }

    @Override
    public final void close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewEffectUtils.clearRenderEffectOnGroup(this.container);
        } else {
            Blurry.delete(this.container);
        }
    }
}
