/*
 * One page of the onboarding pager, showing an image, texts and an action button for a single
 * OnboardingHelper.OnboardingStep passed through newInstance. Clicks on the button go to a
 * SwitchClickListener for that step, and openCamera opens the capture screen or first asks for the
 * camera permission. checkCompletion runs through TaskExecutor.runOnce after the view is built and
 * again on each resume, then hands its result to a ViewActionRunnable on the UI thread, so a step
 * finished on another screen shows as done on return.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.clicks.SwitchClickListener;
import app.installations.ViewActionRunnable;

import app.scan.ScanType;

import app.ui.helpers.WineNavigator;

import executors.TaskExecutor;

import app.fragments.callbacks.ProfileOnboardingHiltBase;

import soltator.web.app.R;

import app.ui2.OnboardingHelper;

import app.ui2.ExperimentSettings;

public class ProfileOnboardingPagerFragment extends ProfileOnboardingHiltBase {
    public static final int defaultIndex = 0;

    public OnboardingHelper.OnboardingStep actionType;
    public Button actionButton;
    public TextView completeText;
    public ExperimentSettings pagerHelper;

    public ProfileOnboardingPagerFragment() {
        super(0);
    }

    public static ProfileOnboardingPagerFragment newInstance(OnboardingHelper.OnboardingStep actionType, int imageDrawable, int titleText, int subtitleText, int buttonText, int curveDrawable) {
        ProfileOnboardingPagerFragment fragment = new ProfileOnboardingPagerFragment();

        // These keys are the ones onViewCreated reads back, and the int values are resource ids
        // used directly as image and text resources.
        Bundle args = new Bundle();
        args.putSerializable("action type", actionType);
        args.putInt("image drawable", imageDrawable);
        args.putInt("title text", titleText);
        args.putInt("subtitle text", subtitleText);
        args.putInt("button text", buttonText);
        args.putInt("curve drawable", curveDrawable);
        fragment.setArguments(args);

        return fragment;
    }

    public final void openCamera(ScanType scanType) {
        if (ContextCompat.checkSelfPermission(getContext(), "android.permission.CAMERA") == 0) {
            WineNavigator.openCapture(getActivity(), scanType);
        } else {
            // Request code 1 is the one onRequestPermissionsResult accepts.
            requestPermissions(new String[]{"android.permission.CAMERA"}, 1);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Capture opens only when the first result is granted and the permission is still held. It
        // opens ScanType.SINGLE because the scan type passed to openCamera is not kept.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0 && ContextCompat.checkSelfPermission(getActivity(), "android.permission.CAMERA") == 0) {
            FragmentActivity activity = getActivity();
            int flags = WineNavigator.initialFlag;
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0) {
                WineNavigator.openCapture(activity, ScanType.SINGLE);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the views keep their layout defaults, actionType stays null and
        // checkCompletion returns at once.
        if (getArguments() == null) {
            return;
        }

        ImageView imageView = view.findViewById(R.id.action_image_view);
        TextView title = view.findViewById(com.facebook.R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        actionButton = view.findViewById(com.facebook.R.id.button);
        completeText = view.findViewById(R.id.action_complete);
        ImageView curveView = view.findViewById(R.id.curve_image_view);

        imageView.setImageResource(getArguments().getInt("image drawable"));
        title.setText(getArguments().getInt("title text"));
        subtitle.setText(getArguments().getInt("subtitle text"));
        actionButton.setText(getArguments().getInt("button text"));
        curveView.setImageResource(getArguments().getInt("curve drawable"));
        actionType = (OnboardingHelper.OnboardingStep) getArguments().getSerializable("action type");

        actionButton.setOnClickListener(new SwitchClickListener(20, this, actionType));

        TaskExecutor.runOnce(this::checkCompletion);
    }

    @Override
    public final void onResume() {
        super.onResume();
        TaskExecutor.runOnce(this::checkCompletion);
    }

    /**
     * Off the main thread: checks whether this page's step is done (a database read), then swaps
     * the action button for the completion text on the main thread when it is.
     */
    public final void checkCompletion() {
        FragmentActivity activity = getActivity();
        // A detached fragment, or a page built without arguments, skips the check.
        if (activity == null || actionType == null) {
            return;
        }
        boolean completed = OnboardingHelper.isCompleted(actionType);
        activity.runOnUiThread(new ViewActionRunnable(2, this, completed));
    }
}
