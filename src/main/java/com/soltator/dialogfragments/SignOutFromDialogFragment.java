/*
 * Asks whether to disconnect a social provider, picked by the "arg_type" argument, which is an
 * ordinal into SocialProvider. The title is chosen by that ordinal. The host activity must
 * implement SignOutFromCallbacks or onAttach throws. Disconnect calls onDisconnect; Cancel, Back
 * or an outside tap call onDisconnectCancelled.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.settings.SocialProvider;

import soltator.web.app.R;

public class SignOutFromDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	public interface SignOutFromCallbacks {
		public void onDisconnect();
		public void onDisconnectCancelled();
	}
	
	public SignOutFromCallbacks callbacks;
	
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		
		if (!(activity instanceof SignOutFromCallbacks))
			throw new IllegalArgumentException("Activity must implement Callbacks");
		
		callbacks = (SignOutFromCallbacks) activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		final SocialProvider provider = SocialProvider.values()[getArguments().getInt("arg_type")];
		// Only two buttons exist, so the else branch below handles Cancel.
		if (which == Dialog.BUTTON_POSITIVE)
		{
			callbacks.onDisconnect();
		}
		else
		{
			callbacks.onDisconnectCancelled();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		// Cancelable is true, so Back and outside taps reach here and are reported the same way as
		// the Cancel button.
		callbacks.onDisconnectCancelled();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FirebaseCrashlytics.getInstance().log("SignOutFromDialogFragment");
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setCancelable(true);
				dialog.setNegativeButton(R.string.cancel, this);
				dialog.setPositiveButton(R.string.disconnect, this);
		
		// getArguments() must be set; a missing "arg_type" reads as 0 and selects the first
		// provider.
		final SocialProvider provider = SocialProvider.values()[getArguments().getInt("arg_type")];
		// Ordinals 0, 1 and 2 each get their own title; with no default case, any other ordinal
		// leaves the dialog untitled.
		switch (provider.ordinal())
		{
			case 0:
				dialog.setTitle(R.string.disconnect_from_facebook);
				break;
			case 1:
				dialog.setTitle(R.string.disconnect_from_twitter);
			break;
			case 2:
				dialog.setTitle(R.string.disconnect_from_googleplus);
			break;
		}
		return dialog.create();
	}
}
