/*
 * Runs a non-cancelable score survey whose layout holds a range bar, and sends the user to a
 * follow-up dialog based on their score. When PromoterScoreJob.promoterScore has answers, it
 * supplies the title, the tick count and the end labels. Done starts disabled in onStart and is
 * enabled by the range bar's touch listener. Cancel enqueues a refused report and clears the
 * shared promoterScore. Done reads the stored score from preferences and replaces this dialog with
 * HowToImproveDialogFragment or ShareRatingDialogFragment.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.jobs.PromoterScoreJob;

import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.views.NetPromoterRangeBar;
import com.soltator.workers.AddNetPromoterWorker;

import app.dispatch4.CallbackDispatcher;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.web.app.R;

public class NetPromoterDialogFragment2 extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Fallback when no score is stored; 0 falls into the low-score branch, so a missing score
	 * opens the improvement dialog.
	 */
	public static final int DEFAULT_CODE = 0;

	/**
	 * Read only when Done is tapped and never assigned in this class, so whoever shows the
	 * fragment must set it first.
	 */
	public SharedPreferences preferences;
	
	public NetPromoterRangeBar rangeBar;
	
	/**
	 * Show the first and last answer text when answers are supplied.
	 */
	public TextView startValueView;
	public TextView endValueView;

	/**
	 * Captured in onStart because AlertDialog buttons exist only once the dialog is shown; until
	 * then it is null, which the touch listener checks.
	 */
	public Button positiveButton;

	/**
	 * Not used here except to hand on to ShareRatingDialogFragment when the score is high.
	 */
	public ShareRatingDialogFragment.RatingListener ratingListener;
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Dismissal comes first, so each branch below runs with this dialog already closing.
		dismiss();
		
		if (which == Dialog.BUTTON_NEGATIVE)
		{
			AddNetPromoterWorker.enqueueNetPromoter(false, NetPromoterType.refused);

			// Reset NPS score
			PromoterScoreJob.promoterScore = null;
		}
		else if (which == Dialog.BUTTON_POSITIVE)
		{
			// Threshold example: a stored 7 opens HowToImproveDialogFragment, while 8 opens
			// ShareRatingDialogFragment.
			int net_promoter_score = preferences.getInt("pref_net_promoter_score", DEFAULT_CODE);
			if (net_promoter_score <= 7)
			{
				
				// Removes any fragment tagged "NetPromoterDialog" and records the removal on the
				// back stack before the next dialog is shown.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("NetPromoterDialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				ft.commit();
				
				FragmentManager fm1 = getActivity().getSupportFragmentManager();
				FragmentTransaction ft1 = fm1.beginTransaction();
				
				// show(ft1, tag) commits ft1 itself, so no separate commit is needed.
				DialogFragment newFragment1 = new HowToImproveDialogFragment();
			    newFragment1.show(ft1, "HowToImproveDialog");
			}
			else
			{
				FragmentManager fm = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag("NetPromoterDialog");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				ft.commit();
				
				FragmentManager fm1 = getActivity().getSupportFragmentManager();
				FragmentTransaction ft1 = fm1.beginTransaction();
				
				// The share dialog gets an empty arguments bundle; only its listener field is set.
				Bundle bundle = new Bundle();
				DialogFragment newFragment1 = new ShareRatingDialogFragment();
				newFragment1.setArguments(bundle);
				((ShareRatingDialogFragment) newFragment1).listener = ratingListener;
			    newFragment1.show(ft1, "ShareRatingDialog");
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Crashlytics breadcrumb, so crash reports show that this dialog was opened.
		FirebaseCrashlytics.getInstance().log("NetPromoterDialogFragment");
		
        View view = getLayoutInflater().inflate(R.layout.net_promoter_score, null);
        
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
				// Back and outside taps cannot close it, so only Cancel or Done ends the dialog
				// and one of the two onClick branches always runs.
				dialogBuilder.setCancelable(false);
				dialogBuilder.setView(view);
				dialogBuilder.setNegativeButton(R.string.cancel, this);
				dialogBuilder.setPositiveButton(R.string.done, this);
		
		AlertDialog alertDialog = dialogBuilder.create();
        TextView hintView = view.findViewById(R.id.net_promoter_hint);
        hintView.setVisibility(View.VISIBLE);
        startValueView = view.findViewById(R.id.start_value);
        endValueView = view.findViewById(R.id.end_value);
        rangeBar = view.findViewById(R.id.rangebar);
        rangeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Both promoterScore and its answers must be present; otherwise the layout's own title,
        // labels and tick count stay. For example, five answers give five ticks, labelled with
        // answers 0 and 4.
        if (PromoterScoreJob.promoterScore != null && PromoterScoreJob.promoterScore.answers != null) {
            TextView title = view.findViewById(android.R.id.title);
            title.setText(PromoterScoreJob.promoterScore.question);
            rangeBar.setTickCount(PromoterScoreJob.promoterScore.answers.size());            
            startValueView.setText(PromoterScoreJob.promoterScore.answers.get(0));
            endValueView.setText(PromoterScoreJob.promoterScore.answers.get(PromoterScoreJob.promoterScore.answers.size() - 1));
		}
        rangeBar.setFirstThumb(true);
        rangeBar.setThumbIndices(5);
        
        // Once the user touches the scale, an answer is given and Done can be tapped.
        rangeBar.setOnTouchListener((v, event) -> {
            if (positiveButton != null) {
                positiveButton.setEnabled(true);
            }
            return false;
        });
        // Range changes go to a CallbackDispatcher built with this fragment and code 21.
        rangeBar.setOnRangeBarChangeListener(new CallbackDispatcher(this, 21));

        return alertDialog;
	}
	
	@Override
	public void onStart()
	{
	    super.onStart();
	    // getDialog() may be null if no dialog was created, hence the check.
	    AlertDialog d = (AlertDialog) getDialog();
	    if (d != null)
	    {
	        positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
	        // Disabled until the range bar is touched, so Done cannot submit before the user has
	        // picked a value.
	        positiveButton.setEnabled(false);
	    }
	}
}
