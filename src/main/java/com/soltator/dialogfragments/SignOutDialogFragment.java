/*
 * Confirms sign-out and reports the outcome to the host activity, which must implement
 * SignOutCallbacks or onAttach throws. The Sign out button logs an analytics action and calls
 * onSignOutConfirmed(false). Cancel only logs. Every dismissal, whether by button or by cancel,
 * also reaches onDismiss, which calls onSignOutDismissed, so hosts get that call in all cases.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import soltator.web.app.R;

public class SignOutDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	public final String TAG = "SignOutDialogFragment";

	public interface SignOutCallbacks {
		public void onSignOutConfirmed(boolean askForNPS);
		public void onSignOutDismissed();
	}
	
	public SignOutCallbacks callbacks;
	
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);
		
		// The context passed here is the host activity, so the host itself must implement the
		// interface.
		if (!(activity instanceof SignOutCallbacks))
			throw new IllegalArgumentException("Activity must implement Callbacks");
		
		callbacks = (SignOutCallbacks) activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		// Adds nothing; after a cancel the host still hears of it through onDismiss.
		super.onCancel(dialog);
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		// Called for any dismissal, including right after a confirmed sign-out, so the host should
		// not treat it as a plain cancel.
		callbacks.onSignOutDismissed();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		
		if (which == Dialog.BUTTON_POSITIVE)
		{
			Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Action, "Action", "Sign out", "Banner", "Sign out");
			// askForNPS is always false from this dialog.
			callbacks.onSignOutConfirmed(false);
		}
		else if (which == Dialog.BUTTON_NEGATIVE)
		{
			Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Action, "Action", "Cancel", "Banner", "Sign out");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Show, "Banner", "Sign out");
		FirebaseCrashlytics.getInstance().log(TAG);
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.sign_out)
			.setMessage(R.string.sign_out_confirmation)
			.setNegativeButton(R.string.cancel, this)
			.setPositiveButton(R.string.sign_out, this);
		return dialog.create();
	}
}
