/*
 * Reads the "bottle_types" Integer list from the arguments and queries Volume rows whose ids are
 * in it through greenDAO. The dialog lists those rows' names as its items. On a tap, the item
 * position indexes back into the argument list, not the query result, and that id goes to the
 * host's onQuantityTypeSelected. Cancel only dismisses.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.databasemanager.vivinomodels.VolumeDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Lists volume names for the ids in "bottle_types" and hands the host the id at the tapped position.
 */
public class VerifiedWineListTypeOfQuantityDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{

	public interface QuantityTypeCallbacks {
		public void onQuantityTypeSelected(int quantityType);
	}

	/**
	 * Left null when the host does not implement QuantityTypeCallbacks.
	 */
	public QuantityTypeCallbacks callbacks;

	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		if (activity instanceof QuantityTypeCallbacks)
			callbacks = (QuantityTypeCallbacks) activity;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public void onClick(DialogInterface dialog, int which)
	{

		dismiss();

		// Item positions are 0 or more and BUTTON_NEGATIVE is -2, so every other value here is a
		// list tap; e.g. tapping the second item gives which = 1 and items.get(1).
		if (which != DialogInterface.BUTTON_NEGATIVE) {

			List<Integer> items = getArguments().getIntegerArrayList("bottle_types");

			// A missing list becomes empty, so a non-null list is always used below.
			if (items == null) {
				items = new ArrayList<>();
			}

			// the selected bottle type is looked up and passed on
			int selectedType = items.get(which);

			callbacks
					.onQuantityTypeSelected(selectedType);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FirebaseCrashlytics.getInstance().log("VerifiedWineListTypeOfQuantityDialogFragment");

		final List<Integer> items = getArguments().getIntegerArrayList("bottle_types");

		final List<String> stringValues = new ArrayList<>(items.size());

		QueryBuilder qb = DatabaseHelper.getVolumeDao().queryBuilder();

		// An IN clause over the supplied ids; ids with no matching Volume row add no name to the
		// list.
		qb.where(VolumeDao.Properties.Id.in(items.toArray()));

		final List<Volume> list = qb.list();

		for (Volume volume : list) {
			stringValues.add(volume.getName());
		}

		// Item taps and Cancel both go to this fragment's onClick, which tells them apart by the
		// value of which.
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.choose_quantity_type)
				.setItems(stringValues.toArray(new CharSequence[0]), this)
				.setNegativeButton(R.string.cancel, this);
		
		return dialog.create();
	}
}
