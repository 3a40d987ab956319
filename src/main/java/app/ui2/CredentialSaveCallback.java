package app.ui2;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import com.google.android.gms.common.api.ResolvingResultCallbacks;

/**
 * onSuccess handles a save result and onUnresolvableFailure a failure that cannot be resolved.
 * Each notifies callback only when it is non-null. A failure that can be resolved is started
 * from the activity with request code 9002 (GoogleSignInHelper.RC_SAVE_PICKER).
 */
public final class CredentialSaveCallback extends ResolvingResultCallbacks<Status> {
    public final auth.CredentialSaveCallback callback;

    public CredentialSaveCallback(FragmentActivity activity) {
        super(activity, 9002);
        callback = null;
    }

    @Override
    public final void onSuccess(Status result) {
        Status status = result;
        int i = CredentialManager.defaultCode;
        Objects.toString(status);

        auth.CredentialSaveCallback listener = callback;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public final void onUnresolvableFailure(Status status) {
        int i = CredentialManager.defaultCode;
        Status status1 = status;
        // Unresolvable failures are logged under tag "j2" together with the status.
        Log.w("j2", "CredentialsApi onUnresolvableFailure: " + status1);

        auth.CredentialSaveCallback listener = callback;
        if (listener != null) {
            listener.onFailure();
        }
    }
}
