/*
 * Shows a survey prompt dialog whose headline, text and action label come from a
 * CensusSegmentConfig argument, and attaches the "group" argument to every analytics event it
 * sends. Building the dialog tracks SURVEY_SHOW. Cancelling it postpones the next census by 30
 * days and tracks a "dismiss" action. Button clicks go to listeners constructed with this
 * fragment.
 */
package com.soltator.fragments;

import app.ui.MultiActionClickListener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.minelor.ClickDispatcher;

import com.soltator.CoreApplication;
import com.soltator.models.CensusSegmentConfig;
import com.soltator.views.R;

import java.util.concurrent.TimeUnit;

public class CensusDialogFragment extends DialogFragment {

    /**
     * Set in onCreateDialog before any tracking, so trackAction sends the group from the current
     * arguments.
     */
    public String group;

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling, for example by back press or an outside touch, pushes the next display time
        // 30 days ahead before the action is tracked.
        postponeCensus(30);
        trackAction("dismiss");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            // The window background is made transparent so that only the inflated layout's own
            // drawing shows around the content.
            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stores the epoch time in milliseconds from which the census may show again; for 30 days that
     * is now plus 2,592,000,000 ms. The value is saved with apply, so it is written
     * asynchronously.
     */
    public static void postponeCensus(int days) {
        CoreApplication.instance.getPreferences().edit().putLong("census next displayable",
                System.currentTimeMillis() + TimeUnit.DAYS.toMillis(days)).apply();
    }


    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        // Inflated with no parent because the view is handed to the AlertDialog builder.
        final View view = getLayoutInflater().inflate(R.layout.census_dialog, null);
        // Both arguments must be present; a missing config fails on the first setText below.
        final CensusSegmentConfig censusSegmentConfig = (CensusSegmentConfig) getArguments().getSerializable("census segment config");

        group = getArguments().getString("group");

        final TextView headlineView = view.findViewById(R.id.census_headline);
        final TextView dialogTextView = view.findViewById(R.id.census_text);
        final Button actionButton = view.findViewById(R.id.census_positive_button);
        final Button dismissButton = view.findViewById(R.id.census_negative_button);

        headlineView.setText(censusSegmentConfig.headline);
        dialogTextView.setText(censusSegmentConfig.message);

        actionButton.setText(censusSegmentConfig.action_button);
        actionButton.setOnClickListener(new MultiActionClickListener(7, this, activity, censusSegmentConfig));
        dismissButton.setOnClickListener(new ClickDispatcher(this, 10));

        // Tracked each time the dialog is built, including when the fragment is recreated.
        Analytics.getInstance().track(AnalyticsEvent.SURVEY_SHOW,"group", group);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setView(view);

        return alertDialogBuilder.create();

    }

    public void trackAction(final String action) {
        Analytics.getInstance().track(AnalyticsEvent.SURVEY_ACTION,
                "group", group,
                "Action", action);
    }
}
