/*
 * Relays the outcome of a Facebook share to a review action callback: only a successful share
 * calls onComplete, while cancel and error are ignored.
 */
package app.fragments.callbacks;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.soltator.viewModels.ReviewViewModel;

public final class FeedDialogCallback implements FacebookCallback<Sharer.Result> {
   public final ReviewViewModel.ActionCallback actionCallback;

   public FeedDialogCallback(ReviewViewModel.ActionCallback actionCallback) {
      this.actionCallback = actionCallback;
   }

   @Override
   public void onCancel() {
   }

   @Override
   public void onError(FacebookException error) {
   }

   @Override
   public void onSuccess(Sharer.Result result) {
      // Must be non-null by the time the share succeeds, since it is called without a check.
      this.actionCallback.onComplete();
   }
}
