/*
 * Non-cancelable choice between combining the wines on this device with the account and discarding
 * them. The caller's code is stored in arguments and returned through whichever
 * MergeAccountListener method matches the tapped item.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

public class MergeAccountDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    /**
     * setCancelable(false) leaves the user no way out except picking one of the two items.
     */
    public static MergeAccountDialogFragment newInstance(int callingCode) {
        MergeAccountDialogFragment fragment = new MergeAccountDialogFragment();

        Bundle args = new Bundle();
        args.putInt("code", callingCode);
        fragment.setArguments(args);
        fragment.setCancelable(false);

        return fragment;
    }

    /**
     * Set only when the host context implements MergeAccountListener; otherwise it stays null.
     */
    public MergeAccountListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MergeAccountListener) {
            listener = (MergeAccountListener) context;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dismiss();

        int code = getArguments().getInt("code");

        // which is the item's index in the array given to setItems: 0 means combine, 1 means
        // discard.
        if (which == 0) {
            listener.onCombineAccount(code);
        } else if (which == 1) {
            listener.onDiscardWines(code);
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log("MergeAccountDialogFragment");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.current_wines_on_this_device);
        // The order of this array fixes the indices that onClick maps to the two listener methods.
        builder.setItems(new String[]{getString(R.string.combine_with_account), getString(R.string.discard)}, this);

        return builder.create();
    }

    public interface MergeAccountListener {
        void onCombineAccount(int code);
        void onDiscardWines(int code);
    }
}
