/*
 * Non-cancelable yes/no dialog that reads the same argument keys as QuestionDialogFragment:
 * arg_title, optional arg_text, arg_yes_text, arg_no_text and arg_calling_code. Callers must
 * supply these bundles themselves. It resolves its listener from the target fragment first, then
 * the host context, and throws if neither implements QuestionSupportListener. Unlike
 * QuestionDialogFragment, it logs to Crashlytics on creation and stays open across pauses.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class QuestionDialogFragmentSupport extends DialogFragment implements DialogInterface.OnClickListener {
    public final String tag = QuestionDialogFragmentSupport.class.getSimpleName();

    public QuestionDialogFragmentSupport() {
        // Blocks back and outside-touch dismissal, so the user must answer with a button.
        setCancelable(false);
    }

    public QuestionSupportListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (getTargetFragment() instanceof QuestionSupportListener) {
            listener = (QuestionSupportListener) getTargetFragment();
        } else if (context instanceof QuestionSupportListener) {
            listener = (QuestionSupportListener) context;
        } else {
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // AlertDialog buttons close the dialog themselves after this listener runs, so no explicit
        // dismiss is needed here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onPositive(getArguments().getInt("arg_calling_code"));
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            getArguments().getInt("arg_calling_code");
            listener.onNegative();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        FirebaseCrashlytics.getInstance().log(tag);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle(getArguments().getString("arg_title"));

        // The message is shown only when the caller put arg_text into the arguments.
        if (getArguments().containsKey("arg_text")) {
            builder.setMessage(getArguments().getString("arg_text"));
        }

        builder.setPositiveButton(getArguments().getString("arg_yes_text"), this);
        builder.setNegativeButton(getArguments().getString("arg_no_text"), this);
        return builder.create();
    }

    public interface QuestionSupportListener {
        void onNegative();

        void onPositive(int callingCode);
    }
}
