/*
 * Handles the two outcomes of the block-user dialog on a profile screen. Blocking starts observing
 * the view model's follow result, sends the block request asynchronously and hands any error to an
 * activity function. Closing only removes the blur. Both paths strip the blur from the container,
 * using the platform render-effect clear on Android 12 (API 31) and later and Blurry on older
 * versions.
 */
package profile;

import app.ui.ViewEffectUtils;

import android.os.Build;
import android.view.ViewGroup;

import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.dialogfragments.BlockUserDialogFragment;
import com.soltator.profile.UserProfileActivity;
import com.soltator.viewModels.UserProfileViewModel;

import app.checkout3.ActivityFunction;
import app.observers.DispatchingObserver;
import app.viewmodel.callbacks.UserProfileBlockUserCallback;
import jp.wasabeef.blurry.Blurry;

public final class BlockUserListener implements BlockUserDialogFragment.BlockUserListener {

    public final UserProfileActivity activity;
    public final ViewGroup container;
    public final Long userId;
    public final User user;

    public BlockUserListener(UserProfileActivity userProfileActivity, Long l, User user, ViewGroup viewGroup) {
        this.activity = userProfileActivity;
        this.userId = l;
        this.user = user;
        this.container = viewGroup;
    }

    @Override
    public final void onBlock() {
        Long blockedId = this.user.getId();
        UserProfileActivity activity = this.activity;
        activity.viewModel.followResult.observe(activity, new DispatchingObserver(activity, 21));
        UserProfileViewModel viewModel = activity.viewModel;
        // Unboxing throws a NullPointerException if userId, or the id of user, is null.
        long userIdValue = this.userId.longValue();
        long blockedIdValue = blockedId.longValue();
        ActivityFunction onBlocked = new ActivityFunction(activity, 1);
        viewModel.getApi().blockUser(userIdValue, blockedIdValue).enqueue(new UserProfileBlockUserCallback(viewModel, blockedIdValue, error -> {
            onBlocked.invoke(error);
            return null;
        }));
        // The blur is removed right after the request is enqueued, without waiting for the block
        // request to finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewEffectUtils.clearRenderEffect(this.container);
        } else {
            Blurry.delete(this.container);
        }
    }

    @Override
    public final void close() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ViewEffectUtils.clearRenderEffect(this.container);
        } else {
            Blurry.delete(this.container);
        }
    }
}
