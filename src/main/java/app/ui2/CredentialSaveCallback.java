package app.ui2;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.api.Status;

import java.util.Objects;

import credentials.CredentialSaveListener;

/**
 * c handles a save result and d a failure that cannot be resolved. Each notifies callback only
 * when it is non-null.
 */
public final class CredentialSaveCallback extends com.google.android.gms.common.api.k_2 {
    public final CredentialSaveListener callback;

    public CredentialSaveCallback(FragmentActivity activity) {
        super(activity);
        callback = null;
    }

    @Override
    public final void c(com.google.android.gms.common.api.m_2 result) {
        Status status = (Status) result;
        int i = CredentialManager.defaultCode;
        Objects.toString(status);

        CredentialSaveListener listener = callback;
        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public final void d(Status status) {
        int i = CredentialManager.defaultCode;
        Status status1 = status;
        // Unresolvable failures are logged under tag "j2" together with the status.
        Log.w("j2", "CredentialsApi onUnresolvableFailure: " + status1);

        CredentialSaveListener listener = callback;
        if (listener != null) {
            listener.onFailure();
        }
    }
}
