/*
 * Shows the rows of StateListAdapter with a Cancel button. A tapped row's position indexes
 * adapter.states, and the string found there is passed to the host's onStateSelected.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.adapters.StateListAdapter;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

import listeners.ProfileFormListener;

/**
 * US-style state picker backed by StateListAdapter. The host activity must implement
 * ProfileFormListener.
 */
public class SelectStateDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    public StateListAdapter adapter;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dismiss();

        // Cancel sends BUTTON_NEGATIVE, which is -2, while row taps send positions of 0 or more,
        // so only row taps read the array.
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            // Assumes each row's position matches its index in adapter.states.
            String selectedState = adapter.states[which];

            if (selectedState instanceof String) {
                ((ProfileFormListener) getActivity()).onStateSelected(selectedState);
            }
        }
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log("SelectStateDialogFragment");

        // A fresh adapter is built each time the dialog is created, and onClick later reads from
        // it.
        adapter = new StateListAdapter(getActivity());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_state);

        builder.setAdapter(adapter, this);

        builder.setNegativeButton(R.string.cancel, this);

        return builder.create();
    }
}
