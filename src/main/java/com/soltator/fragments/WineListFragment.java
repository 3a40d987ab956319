/*
 * One page of the capture flow: it shows a wine-list scanning guide and tells the parent camera
 * fragment when the guide is shown, dismissed or its page becomes visible. In guideContainer,
 * child 0 is the guide and child 1 is the state after dismissal; canCapture allows capture only
 * when child 1 is showing or the view does not exist yet. Dismissal is checked through the
 * "wine_list_guide_dismissed" preference, so a later view skips the guide. Users whose stored
 * roles include EMPLOYEE or ADMIN also get a toggle for the "use_mlkit" preference.
 */
package com.soltator.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.Fragment;

import app.holders.ActivityParamT;

import com.soltator.CoreApplication;
import com.soltator.android.camera.R;
import com.soltator.jsonModels.UserRole;

import java.util.Set;

import capture.CapturePage;

import app.scan.CameraView;

import analytics.Analytics;

import user.util.UserUtils;

public class WineListFragment extends Fragment implements CapturePage {
    public CameraView callback;
    public View okButton;
    public ViewAnimator guideContainer;
    public View needMoreHelpButton;
    public ToggleButton mlkitToggle;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A null parent gives a null callback rather than an exception; a parent of the wrong
            // type is rethrown as ClassCastException with a message naming the activity.
            callback = (CameraView) getParentFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement CameraFragmentCallback");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wine_list_title_fragment_layout, container, false);

        guideContainer = view.findViewById(R.id.guide_container);
        okButton = view.findViewById(R.id.ok);
        needMoreHelpButton = view.findViewById(R.id.need_more_help);
        mlkitToggle = view.findViewById(R.id.mlkit_toggle);

        if (UserUtils.currentUser() != null) {
            // Roles come from the stored preference set, not the user object; when nothing has
            // been stored the set is null and the toggle is left as the layout defines it.
            Set<String> roles = CoreApplication.instance.getPreferences().getStringSet("prefs_user_roles", null);
            if (roles != null && (roles.contains(UserRole.Role.EMPLOYEE.name()) || roles.contains(UserRole.Role.ADMIN.name()))) {
                mlkitToggle.setVisibility(View.VISIBLE);
            }
        }

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view switches to child 1 before the parent is notified, so canCapture
                // already returns true when onGuideDismissed runs.
                guideContainer.setDisplayedChild(1);
                callback.onGuideDismissed();
                l1_2.f(CoreApplication.instance, "wine_list_guide_dismissed", true);
            }
        });

        needMoreHelpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_NEED_MORE_HELP);
                // The ActivityParamT event goes to EventBus's default bus, where a subscriber
                // handles it.
                org.greenrobot.eventbus.EventBus.getDefault().post(new ActivityParamT(getActivity()));
            }
        });

        mlkitToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored value is read and its inverse written, instead of reading the
                // toggle's own checked state.
                boolean mlkitEnabled = CoreApplication.instance.getPreferences().getBoolean("use_mlkit", false);
                l1_2.f(CoreApplication.instance, "use_mlkit", !mlkitEnabled);
            }
        });

        boolean useMlkit = CoreApplication.instance.getPreferences().getBoolean("use_mlkit", false);
        mlkitToggle.setChecked(useMlkit);

        // When the guide was already dismissed the page goes straight to child 1 and onGuideShown
        // is not called.
        if (CoreApplication.instance.getPreferences().getBoolean("wine_list_guide_dismissed", false)) {
            guideContainer.setDisplayedChild(1);
        } else {
            callback.onGuideShown();
        }

        return view;
    }

    @Override
    public final boolean canCapture() {
        // True before the view is created, because guideContainer is still null then.
        return guideContainer == null || guideContainer.getDisplayedChild() == 1;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Writes 2 under "show_info_guide" every time this page becomes visible.
            CoreApplication.instance.getPreferences().edit().putInt("show_info_guide", 2).apply();

            boolean isDismissed = CoreApplication.instance.getPreferences().getBoolean("wine_list_guide_dismissed", false);
            // The callback can still be null here if the hint arrives before onAttach.
            if (!isDismissed && callback != null) {
                callback.onGuidePageVisible();
                callback.onGuidePageActive();
            }
        }
    }

    @Override
    public final void showGuide() {
        // Re-showing the guide does not clear the dismissed preference, so the next view creation
        // starts at child 1 again.
        if (guideContainer != null) {
            guideContainer.setDisplayedChild(0);
            Analytics.getInstance().track(Analytics.AnalyticsEvent.WLS_CAMERA_FLOW_BUTTON_HELP);
        }
    }
}
