/*
 * Follow-up dialog for a low net-promoter score, with Close, Contact and Feedback buttons. Close
 * and back/outside cancel both go through recordDismissal, which tracks a Close event and enqueues
 * AddNetPromoterWorker with false. Contact tracks, enqueues the worker with true and sends a case
 * request. Feedback opens WebViewActivity on a feedback URL with the score appended. Every button
 * click then clears PromoterScoreJob.promoterScore and dismisses; cancel does not clear it.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.chat.launch.SalesforceCaseHelper;
import app.dispatch6.MultiTypeCallback;
import app.jobs.PromoterScoreJob;

import analytics.Analytics;

import com.soltator.activities.WebViewActivity;
import com.soltator.restmanager.jsonModels.NetPromoterType;
import com.soltator.workers.AddNetPromoterWorker;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui2.AppConfigManager;
import app.ui2.DateFormats;

import java.text.SimpleDateFormat;

import soltator.web.app.R;

public class HowToImproveDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Simple class name, written to the Crashlytics log when the dialog is created.
     */
    public final String tag = HowToImproveDialogFragment.class.getSimpleName();

    public HowToImproveDialogFragment() { }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel via back or an outside touch is recorded exactly like the Close button.
        recordDismissal();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -3 is BUTTON_NEUTRAL, the Close button set in onCreateDialog.
        if (which == -3) {
            recordDismissal();
        } else if (which == -2) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Contact", "Banner", "Low NPS score");
            AddNetPromoterWorker.enqueueNetPromoter(true, NetPromoterType.rated);

            SalesforceCaseHelper.sendCaseRequest(null, 1, new MultiTypeCallback(getActivity(), 28));
        } else if (which == -1) {
            Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Feedback", "Banner", "Low NPS score");

            String url;
            // A non-empty remote config value for user_feedback_url replaces the built-in base
            // URL.
            if (TextUtils.isEmpty(AppConfigManager.getInstance().getString("user_feedback_url"))) {
                SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
                url = "https://feedback.example/to/DxqXECYP#score=";
            } else {
                url = AppConfigManager.getInstance().getString("user_feedback_url");
            }
            StringBuilder output = new StringBuilder(url);
            // The integer score is appended straight onto the base URL. With arguments holding
            // score 3, the built-in base ends in score=3. Without arguments, the base URL is used
            // unchanged.
            if (getArguments() != null) {
                output.append(getArguments().getInt("score"));
            }

            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("web_url", output.toString());
            startActivity(intent);
        }

        // Reached after any button, even an unrecognised which value, so the shared pending score
        // is cleared before dismissing.
        PromoterScoreJob.promoterScore = null;
        dismiss();
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        FirebaseCrashlytics.getInstance().log(tag);

        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Show, "Banner", "Low NPS score");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.tell_us_improve_title);
        builder.setMessage(R.string.tell_us_improve_message);
        builder.setNeutralButton(R.string.close, this);
        builder.setNegativeButton(R.string.contact, this);
        builder.setPositiveButton(R.string.feedback, this);

        return builder.create();
    }

    /**
     * Shared by the Close button and onCancel, so both paths log the same event and enqueue the
     * same worker call.
     */
    public final void recordDismissal() {
        Analytics.getInstance().track(Analytics.AnalyticsEvent.App_Banner_Action, "Action", "Close", "Banner", "Low NPS score");
        AddNetPromoterWorker.enqueueNetPromoter(false, NetPromoterType.rated);
    }
}
