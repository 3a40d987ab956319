/*
 * Asks a high-scoring user to share their rating, with No thanks and OK buttons. No thanks and a
 * cancel by Back or an outside tap both go through declineRating, which logs the action and
 * enqueues a rated report marked false. OK logs, enqueues a rated report marked true and then
 * calls the listener. Only the button path clears PromoterScoreJob.promoterScore and dismisses
 * explicitly; onCancel leaves the score in place.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.jobs.PromoterScoreJob;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.workers.AddNetPromoterWorker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

/**
 * The ShareRatingDialogFragment shows a dialog asking the user to share their rating
 * in the store. It reports the user's choice and notifies the listener when the user agrees.
 */
public class ShareRatingDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Used as the Crashlytics breadcrumb when the dialog is built.
	 */
	public final String TAG = "ShareRatingDialogFragment";
	
	public static final int DEFAULT_VALUE = 0;
	
	public interface RatingListener
	{
		public void onShareRatingAccepted();
	}

	/**
	 * Set by NetPromoterDialogFragment2 before showing; may be null, so it is checked before use.
	 */
	public RatingListener listener;
	
	/**
	 * Shared by the No thanks button and cancellation, so both record the same "No thanks" event
	 * and a false rated report.
	 */
	public void declineRating()
	{
		Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Action, "Action", "No thanks", "Banner", "High NPS score");
		AddNetPromoterWorker.enqueueNetPromoter(false, NetPromoterType.rated);
	}
	
	@Override
	public void onCancel(DialogInterface dialog)
	{
		super.onCancel(dialog);
		// A cancel by Back or an outside tap counts as a decline, though it skips the score reset
		// done in onClick.
		declineRating();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (which)
		{
		case Dialog.BUTTON_NEGATIVE:
			declineRating();
			break;
		case Dialog.BUTTON_POSITIVE:
			Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Action, "Action", "OK", "Banner", "High NPS score");
			AddNetPromoterWorker.enqueueNetPromoter(true, NetPromoterType.rated);

			if (listener != null)
			{
				listener.onShareRatingAccepted();
			}

			break;
		default:
			break;
		}
		
		// Reset NPS score
		PromoterScoreJob.promoterScore = null;
		
		// Reached after either button, once the shared score has been cleared.
		dismiss();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FirebaseCrashlytics.getInstance().log(TAG);
		// Logged whenever the dialog is created, which includes re-creation after a configuration
		// change.
		Analytics.getInstance().trackEvent(AnalyticsEvent.App_Banner_Show, "Banner", "High NPS score");
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
			.setTitle(R.string.share_to_store_question)
			.setMessage(R.string.share_to_store_message)
			.setNegativeButton(R.string.no_thanks, this)
			.setPositiveButton(R.string.ok_cpital, this);
		return dialog.create();
	}
}
