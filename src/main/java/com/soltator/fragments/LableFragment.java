/*
 * Camera capture page for label scanning whose ViewAnimator switches between a guide (child 0),
 * the state isGuideHidden reports as hidden (child 1) and a direct-start guide (child 2). The
 * parent fragment must be a CameraView; this page calls it to hide, pause or reset the camera
 * controls and to report that the guide was dismissed. The preference flags label_guide_dismissed
 * and show_start_direct_guide decide which child shows when the view is built and what happens
 * when the page becomes visible.
 */
package com.soltator.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import analytics.Analytics;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.Fragment;

import capture.CapturePage;

import com.soltator.CoreApplication;
import com.soltator.android.camera.R;

import app.scan.CameraView;

public final class LableFragment extends Fragment implements CapturePage {
    public CameraView cameraCallback;
    public View readyToScanButton;
    public View settingsButton;
    public ViewAnimator guideAnimator;
    public View okView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A parent of another type fails here with a ClassCastException naming the host
            // activity, while a missing parent casts to null.
            cameraCallback = (CameraView) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement CameraFragmentCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isGuideHidden() {
        // Before the view exists, the guide counts as hidden.
        return guideAnimator == null || guideAnimator.getDisplayedChild() == 1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible, capture stays paused until the label guide has been
        // dismissed once.
        if (isVisibleToUser && cameraCallback != null) {
            if (!CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
                cameraCallback.hideControls();
                cameraCallback.pauseCapture();
            } else {
                cameraCallback.resetControls();
            }
        }
    }

    @Override
    public void showGuide() {
        if (guideAnimator != null) {
            guideAnimator.setDisplayedChild(0);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.CAMERA_FLOW__BUTTON_HELP);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lable_title_fragment_layout, container, false);
        guideAnimator = view.findViewById(R.id.guide_container);
        okView = view.findViewById(R.id.ok);
        settingsButton = view.findViewById(R.id.goto_settings);
        readyToScanButton = view.findViewById(R.id.ready_to_scan_ok);

        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClassName(getActivity().getPackageName(), "com.soltator.settings.SettingsActivity");
                startActivity(i);
                getActivity().finish();
            }
        });

        readyToScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an earlier dismissal this button shows the guide again rather than the
                // camera; only after a dismissal does it go to child 1 and notify the parent.
                if (!CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
                    guideAnimator.setDisplayedChild(0);
                } else {
                    guideAnimator.setDisplayedChild(1);
                    cameraCallback.onGuideDismissed();
                }

                l1_2.f(CoreApplication.instance, "show_start_direct_guide", false);
            }
        });

        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideAnimator.setDisplayedChild(1);
                cameraCallback.onGuideDismissed();
                l1_2.f(CoreApplication.instance, "label_guide_dismissed", true);
            }
        });

        // show_start_direct_guide is tested first, so it wins over label_guide_dismissed. With
        // neither flag set, only the controls are hidden and capture paused, and the animator
        // stays on its initial child.
        if (CoreApplication.instance.getPreferences().getBoolean("show_start_direct_guide", false)) {
            cameraCallback.hideControls();
            cameraCallback.pauseCapture();
			guideAnimator.setDisplayedChild(2);
        } else if (CoreApplication.instance.getPreferences().getBoolean("label_guide_dismissed", false)) {
            guideAnimator.setDisplayedChild(1);
            cameraCallback.resetControls();
        } else {
            cameraCallback.hideControls();
            cameraCallback.pauseCapture();
        }

        return view;
    }
}
