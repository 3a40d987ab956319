/*
 * Cancelable one-button message dialog. Title, text and a calling code are passed in through
 * arguments. OK reports the code to the host's NotificationListener via onConfirm, and a back or
 * outside cancel calls onCancel. Both callbacks are skipped when the host context does not
 * implement the listener.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class NotificationDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static NotificationDialogFragment newInstance(int callingCode, String title, String text) {
        NotificationDialogFragment fragment = new NotificationDialogFragment();

        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_text", text);
        args.putInt("arg_code", callingCode);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Null when the attaching context does not implement NotificationListener, which is why each
     * use is null-checked.
     */
    public NotificationListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof NotificationListener) {
            listener = (NotificationListener) context;
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the listener is called.
        dialog.dismiss();

        // Only the OK button reports the code; other button values just dismiss.
        if (listener != null && which == DialogInterface.BUTTON_POSITIVE) {
            int code = getArguments().getInt("arg_code");
            listener.onConfirm(code);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A cancel goes to onCancel and then to listener.onCancel, not to onConfirm.
        builder.setCancelable(true);
        builder.setTitle(getArguments().getString("arg_title"));
        builder.setMessage(getArguments().getString("arg_text"));
        builder.setPositiveButton(android.R.string.ok, this);

        return builder.create();
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only calls through to the base class.
        super.onDismiss(dialog);
    }

    public interface NotificationListener {
        void onConfirm(int requestCode);
        void onCancel();
    }
}
