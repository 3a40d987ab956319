package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import soltator.web.app.R;

/**
 * Picks a drinking window: the first and the last year to drink a wine. Save reports the two
 * years to the host activity, which must implement DrinkingWindowListener; a first year after
 * the last one is moved back to the last year.
 */
public class DrinkingWindowDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /** The pickers offer this many years before and after the current year. */
    public static final int YEARS_BACK = 50;
    public static final int YEARS_AHEAD = 50;

    public NumberPicker startPicker;
    public NumberPicker endPicker;

    /** The screen that receives the chosen window. */
    public interface DrinkingWindowListener {
        void onDrinkingWindowSelected(int startYear, int endYear);
    }

    /** A dialog opened on the given window. */
    public static DrinkingWindowDialogFragment newInstance(int startYear, int endYear) {
        DrinkingWindowDialogFragment fragment = new DrinkingWindowDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("arg_start_year", startYear);
        arguments.putInt("arg_end_year", endYear);
        fragment.setArguments(arguments);
        return fragment;
    }

    static NumberPicker yearPicker(android.content.Context context, int minYear, int maxYear, int year) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(minYear);
        picker.setMaxValue(maxYear);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(minYear, Math.min(maxYear, year)));
        return picker;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        Bundle arguments = getArguments();
        int startYear = arguments != null ? arguments.getInt("arg_start_year", currentYear) : currentYear;
        int endYear = arguments != null ? arguments.getInt("arg_end_year", currentYear) : currentYear;
        int minYear = currentYear - YEARS_BACK;
        int maxYear = currentYear + YEARS_AHEAD;

        LinearLayout pickers = new LinearLayout(requireContext());
        pickers.setOrientation(LinearLayout.HORIZONTAL);
        pickers.setGravity(Gravity.CENTER);
        startPicker = yearPicker(requireContext(), minYear, maxYear, startYear);
        endPicker = yearPicker(requireContext(), minYear, maxYear, endYear);
        pickers.addView(startPicker);
        pickers.addView(endPicker);

        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.edit_drinking_window)
                .setView(pickers)
                .setPositiveButton(R.string.save, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE && getActivity() instanceof DrinkingWindowListener) {
            int endYear = endPicker.getValue();
            int startYear = Math.min(startPicker.getValue(), endYear);
            ((DrinkingWindowListener) getActivity()).onDrinkingWindowSelected(startYear, endYear);
        }
        dismiss();
    }
}
