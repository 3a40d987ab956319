package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;

import org.json.JSONObject;

import java.util.List;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Asks how much was bought at a price: one of the stored bottle volumes (ascending id, the first
 * one chosen at start) and a number of bottles from 1 to 99. OK hands both to the host's
 * Callback; cancel changes nothing.
 */
public class AddPriceQuantityDialogFragment extends DialogFragment
{
	public static final int MAX_QUANTITY = 99;

	public interface Callback {
		void onWebResponse(JSONObject result, boolean isAdd);

		void onVolumeSelected(Volume volume, int quantity);
	}

	public Callback callback;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		// A host without the Callback is accepted; the choice then goes nowhere.
		if (context instanceof Callback)
			callback = (Callback) context;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final List<Volume> volumes = DatabaseHelper.getVolumeDao().queryBuilder()
				.orderAsc(VolumeDao.Properties.Id)
				.list();
		final String[] names = new String[volumes.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = volumes.get(i).getName();
		}
		final int[] selected = {0};

		final NumberPicker quantityPicker = new NumberPicker(requireContext());
		quantityPicker.setMinValue(1);
		quantityPicker.setMaxValue(MAX_QUANTITY);
		quantityPicker.setValue(1);
		quantityPicker.setWrapSelectorWheel(false);

		return new AlertDialog.Builder(requireContext())
				.setTitle(R.string.choose_quantity_type)
				.setSingleChoiceItems(names, 0, (dialog, which) -> selected[0] = which)
				.setView(quantityPicker)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> {
					// Without any stored volume there is nothing to choose.
					if (callback != null && !volumes.isEmpty()) {
						callback.onVolumeSelected(volumes.get(selected[0]), quantityPicker.getValue());
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
