/*
 * Shows the onboarding checklist for one category: a chips list plus a circular progress ring, or
 * a level-up image for categories other than BASIC. onViewCreated reads the category and builds
 * the OnboardingAdapter. Each onResume hands loadProgress to TaskExecutor.runOnce; it collects one
 * item per step with its completion and passes the items and the completed count to DeferredUpdate
 * on the UI thread. Recomputing on every resume lets steps finished elsewhere show up when the
 * user returns.
 */
package com.soltator.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OnboardingAdapter;
import app.fragments.callbacks.DeferredUpdate;

import com.soltator.views.CircularProgressIndicator;

import java.util.ArrayList;
import executors.TaskExecutor;

import soltator.web.app.R;

import app.ui2.OnboardingHelper;

public class ProfileOnboardingFragment extends Fragment {
    public static final int defaultPosition = 0;
    public OnboardingHelper.OnboardingCategory onboardingType;
    public ViewGroup confettiContainer;
    public CircularProgressIndicator progressIndicator;
    public TextView title;
    public OnboardingAdapter adapter;

    public ProfileOnboardingFragment() {
        super(R.layout.fragment_profile_onboarding);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments the adapter stays null and loadProgress returns at once, so the screen
        // shows only its layout.
        if (getArguments() == null) {
            return;
        }
        onboardingType = (OnboardingHelper.OnboardingCategory) getArguments().getSerializable("onboarding type");

        confettiContainer = view.findViewById(R.id.confetti_container);
        progressIndicator = view.findViewById(R.id.circular_progress_indicator);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter = new OnboardingAdapter(getActivity(), onboardingType));

        title = view.findViewById(com.facebook.R.id.title);
        TextView subtitle = view.findViewById(R.id.subtitle);
        ImageView levelUp = view.findViewById(R.id.level_up);

        // BASIC.equals is used so that a null category takes the level-up branch instead of
        // throwing.
        if (OnboardingHelper.OnboardingCategory.BASIC.equals(onboardingType)) {
            int[] colours = new int[]{ContextCompat.getColor(getActivity(), R.color.cash), ContextCompat.getColor(getActivity(), R.color.cash_bold)};
            progressIndicator.setAdventureColors(colours);
            progressIndicator.setNumberColor(ContextCompat.getColor(getActivity(), R.color.cash_bold), ContextCompat.getColor(getActivity(), R.color.smoke_bright));
        } else {
            title.setText(R.string.profile_onboarding_level_title);
            subtitle.setText(R.string.profile_onboarding_level_subtitle);
            progressIndicator.setVisibility(View.GONE);
            levelUp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        TaskExecutor.runOnce(this::loadProgress);
    }

    /**
     * Off the main thread: checks each step of the category (a database read), then hands the
     * chips and the completed count to the list and the progress ring on the main thread.
     */
    public final void loadProgress() {
        FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached, which can happen before this runs
        // off the main thread.
        if (activity == null || adapter == null) {
            return;
        }
        ArrayList<OnboardingAdapter.OnboardingItem> items = new ArrayList<>();
        // For example, three steps of which two are done give three items with their done flags,
        // and completed equals 2.
        int completed = 0;
        for (OnboardingHelper.OnboardingStep step : OnboardingHelper.OnboardingStep.stepsOf(onboardingType)) {
            boolean done = OnboardingHelper.isCompleted(step);
            if (done) {
                completed++;
            }
            items.add(new OnboardingAdapter.OnboardingItem(OnboardingHelper.titleOf(step), titleRes(step), done));
        }
        // The UI thread receives fully built items, so the adapter and ring are touched only
        // there.
        activity.runOnUiThread(new DeferredUpdate(this, items, completed));
    }

    /**
     * The chip text of a step.
     */
    public static int titleRes(OnboardingHelper.OnboardingStep step) {
        // Each listed step maps to its own string; any other step falls to the wishlist text.
        switch (step) {
            case CREATE_PROFILE:
                return R.string.profile_onboarding_create_profile;
            case SCAN_LABEL:
                return R.string.profile_onboarding_scan_label;
            case SEARCH_WINE:
                return R.string.profile_onboarding_search_wine;
            case RATE_WINE:
                return R.string.profile_onboarding_rate_wine;
            case SET_PREF:
                return R.string.profile_onboarding_set_pref;
            case SCAN_LIST:
                return R.string.profile_onboarding_scan_list;
            case COMPARE_WINES:
                return R.string.profile_onboarding_compare_wines;
            case FOLLOW_USER:
                return R.string.profile_onboarding_follow_user;
            default:
                return R.string.profile_onboarding_wishlist_wine;
        }
    }
}
