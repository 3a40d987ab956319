/*
 * Non-cancelable yes/no dialog. Its title, optional message, button labels and calling code come
 * in through arguments. The listener is the target fragment if it implements QuestionListener,
 * otherwise the host context; attaching with neither throws. Positive passes the calling code to
 * onPositive, and negative calls onNegative with no code. Pausing dismisses the dialog without
 * calling either method.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import bundles.BundleUtils;

public class QuestionDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    public static QuestionDialogFragment newInstance(String title, int callingCode, String text, String positiveText,
                                                     String negativeText) {
        QuestionDialogFragment fragment = new QuestionDialogFragment();
        // The bundle starts out holding the title under arg_title.
        Bundle args = BundleUtils.createBundle("arg_title", title);
        // A null text leaves arg_text out, so the containsKey check in onCreateDialog shows no
        // message.
        if (text != null)
            args.putString("arg_text", text);
        args.putString("arg_yes_text", positiveText);
        args.putString("arg_no_text", negativeText);
        args.putInt("arg_calling_code", callingCode);

        fragment.setArguments(args);

        return fragment;
    }

    public QuestionDialogFragment() {
        setCancelable(false);
    }

    public QuestionListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The target fragment takes priority over the host activity when both implement the
        // interface.
        if (getTargetFragment() instanceof QuestionListener) {
            listener = (QuestionListener) getTargetFragment();
        } else if (context instanceof QuestionListener) {
            listener = (QuestionListener) context;
        } else {
            // Fails at attach time, so a fragment with no listener never gets as far as showing
            // buttons.
            throw new ClassCastException("activity must implement callbacks");
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        // The calling code is sent only with a positive answer.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            listener.onPositive(getArguments().getInt("arg_calling_code"));
        } else if (which == Dialog.BUTTON_NEGATIVE) {
            getArguments().getInt("arg_calling_code");
            listener.onNegative();
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Also set on the builder, so the back key and outside touches cannot close the question.
        builder.setCancelable(false);
        builder.setTitle(getArguments().getString("arg_title"));
        if (getArguments().containsKey("arg_text")) {
            builder.setMessage(getArguments().getString("arg_text"));
        }

        builder.setPositiveButton(getArguments().getString("arg_yes_text"), this);
        builder.setNegativeButton(getArguments().getString("arg_no_text"), this);

        return builder.create();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Any pause, even a brief one, closes the question with no answer.
        // dismissAllowingStateLoss avoids the exception dismiss throws once state has been saved.
        dismissAllowingStateLoss();
    }

    public interface QuestionListener {
        void onNegative();

        void onPositive(int callingCode);
    }
}
