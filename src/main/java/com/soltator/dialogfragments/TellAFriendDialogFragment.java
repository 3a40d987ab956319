/*
 * Offers three ways to share the app as a tappable list and forwards the choice to the host. The
 * tapped index (0, 1 or 2, in the order the items are given to setItems) selects onSendViaMail,
 * onSendViaText or onSendViaTwitter. The Cancel button reports BUTTON_NEGATIVE, which matches no
 * index, so it only dismisses.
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

public class TellAFriendDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	public interface TellAFriendCallbacks {
		public void onSendViaMail();
		public void onSendViaText();
		public void onSendViaTwitter();
	}
	
	public TellAFriendCallbacks callbacks;	
	
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		
		// callbacks stays null when the host does not implement the interface; item taps
		// dereference it.
		if (activity instanceof TellAFriendCallbacks)
			callbacks = (TellAFriendCallbacks) activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dismiss();
		// Indices follow the array order in onCreateDialog, so reordering the items requires
		// reordering these branches too.
		if (which == 0)
		{
			callbacks.onSendViaMail();
		}
		else if (which == 1)
		{
			callbacks.onSendViaText();
		}
		else if (which == 2)
		{
			callbacks.onSendViaTwitter();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FirebaseCrashlytics.getInstance().log("TellAFriendDialogFragment");
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.send_via)
			.setItems(new String[] {getString(R.string.mail), getString(R.string.text_message), getString(R.string.twitter)}, this)
			.setNegativeButton(R.string.cancel, this);
		return dialog.create();
	}
}
