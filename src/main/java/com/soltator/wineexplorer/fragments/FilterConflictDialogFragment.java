package com.soltator.wineexplorer.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.wineexplorer.R;

import java.util.ArrayList;

import on.FilterCategory;

/**
 * Asks whether to pick an item that the other selected filters rule out (a country that none of
 * the selected wine types come from). Confirming picks it and hands back the filters that block
 * it, so the caller can drop them.
 */
public class FilterConflictDialogFragment extends DialogFragment {

	/**
	 * Told when the user picks the blocked item anyway.
	 */
	public interface ConflictListener {
		void onConflictResolved(int blockingPosition, ArrayList conflictingFilters);
	}

	public static FilterConflictDialogFragment newInstance(FilterCategory filter, int position, FilterCategory conflictingFilter) {
		FilterConflictDialogFragment fragment = new FilterConflictDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("filter", filter);
		args.putInt("position", position);
		ArrayList<FilterCategory> conflictingFilters = new ArrayList<>(1);
		if (conflictingFilter != null) {
			conflictingFilters.add(conflictingFilter);
		}
		args.putSerializable("conflicting_filters", conflictingFilters);
		fragment.setArguments(args);
		return fragment;
	}

	public ConflictListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (!(context instanceof ConflictListener)) {
			throw new ClassCastException(context.toString() + " must implement ConflictListener");
		}
		listener = (ConflictListener) context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final int position = requireArguments().getInt("position");
		final ArrayList conflictingFilters = (ArrayList) requireArguments().getSerializable("conflicting_filters");
		return new AlertDialog.Builder(requireContext())
				.setTitle(R.string.filter_conflict_title)
				.setMessage(R.string.filter_conflict_message)
				.setPositiveButton(R.string.filter_conflict_select_anyway, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConflictResolved(position, conflictingFilters);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
