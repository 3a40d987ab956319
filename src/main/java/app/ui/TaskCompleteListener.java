package app.ui;

import android.app.Activity;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import app.checkout.VisionHelpers;
import auth.CredentialSaveCallback;
import app.ui2.GoogleSignInHelper;
import com.soltator.fragments.DecimalReviewFragment;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.soltator.activities.MainTabActivity;

/**
 * The action value decides how first and second are cast. For 0 they are a ReviewManager and a
 * MainTabActivity; for 1 they are an Activity and a CredentialSaveCallback; for any other value
 * they are a ReviewManager and a DecimalReviewFragment. Action 1 listens to a Play services task
 * (the credential save); the others to a Play Core task (the in-app review request).
 */
public final class TaskCompleteListener implements OnCompleteListener, com.google.android.play.core.tasks.OnCompleteListener {

    public final int action;
    public final Object first;
    public final Object second;

    /**
     * The constructor takes second before first. Passing them in the wrong order makes the casts
     * in onComplete throw ClassCastException.
     */
    public TaskCompleteListener(final int action, final Object second, final Object first) {
        this.action = action;
        this.second = second;
        this.first = first;
    }

    @Override
    public final void onComplete(final Task task) {
        // The credential save (action 1).
        final CredentialSaveCallback callback = (CredentialSaveCallback) this.second;
        final Activity activity = (Activity) this.first;
        final GoogleSignInHelper instance = GoogleSignInHelper.instance;
        if (task.isSuccessful()) {
            callback.onSuccess();
        } else {
            final Exception exception = task.getException();
            // Only a resolvable error starts the system resolution. Any other failure is
            // just logged.
            if (exception instanceof ResolvableApiException) {
                final ApiException apiException = (ResolvableApiException) exception;
                try {
                    // 779 is the request code the resolution result comes back with
                    apiException.getStatus().startResolutionForResult(activity, 779);
                } catch (IntentSender.SendIntentException ex) {
                    Log.e("u0", "Failed to send resolution.", (Throwable) ex);
                }
            } else {
                Log.w("u0", "Save failed");
            }
            // onFailure runs on every failed save, even when a resolution was started.
            callback.onFailure();
        }
    }

    @Override
    public final void onComplete(final com.google.android.play.core.tasks.Task task) {
        // The in-app review request (action 0 from the main tabs, any other from a review).
        switch (this.action) {
            default:
                final DecimalReviewFragment decimalReviewFragment = (DecimalReviewFragment) this.second;
                final ReviewManager reviewManager = (ReviewManager) this.first;
                final Integer short_TEXT_MAX_LENGTH = app.settings.SettingsFragment2.SHORT_TEXT_MAX_LENGTH;
                decimalReviewFragment.getClass();
                if (task.isSuccessful()) {
                    final ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                    // Launches the review flow only while the fragment is attached to an activity
                    // that is not finishing.
                    if (decimalReviewFragment.getActivity() != null && !decimalReviewFragment.getActivity().isFinishing()) {
                        reviewManager.launchReviewFlow(decimalReviewFragment.getActivity(), reviewInfo).addOnCompleteListener(new VisionHelpers());
                    }
                } else if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {
                    task.getException().getMessage();
                }
                return;
            case 0:
                final MainTabActivity mainTabActivity = (MainTabActivity) this.second;
                final ReviewManager reviewManager2 = (ReviewManager) this.first;
                mainTabActivity.getClass();
                if (task.isSuccessful()) {
                    final ReviewInfo reviewInfo2 = (ReviewInfo) task.getResult();
                    // The review flow is skipped when the activity is already finishing.
                    if (!mainTabActivity.isFinishing()) {
                        reviewManager2.launchReviewFlow(mainTabActivity, reviewInfo2).addOnCompleteListener(new ConversionUtils());
                    }
                } else if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {
                    task.getException().getMessage();
                }
                return;
        }
    }
}
