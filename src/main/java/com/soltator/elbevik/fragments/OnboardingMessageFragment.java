/*
 * Shows one onboarding page, with an image and message chosen by page index from an
 * OnboardingMessage, and locates the fragment that drives page navigation. newInstance stores the
 * message, the last-page flag and the index in the arguments bundle, and onViewCreated reads them
 * back. onAttach scans the host activity's fragments for a child in the onboarding container that
 * implements OnboardingNavigation and keeps it as listener. The button click listeners are given
 * this fragment.
 */
package com.soltator.elbevik.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.soltator.activities.BaseActivity;
import com.soltator.elbevik.R;

import java.util.List;

import app.marketmodels.OnboardingMessage;

import ixdatix.tasteprofile.FragmentClickListener;

import app.pagedetail.MarketClickListener;

public class OnboardingMessageFragment extends Fragment
{
    /**
     * Stays null when the host is not a BaseActivity or when no fragment in the onboarding
     * container implements OnboardingNavigation.
     */
    public OnboardingNavigation listener;

    /**
     * next either advances the pager or finishes onboarding; onSkip dismisses onboarding.
     * OnboardingMessagesFragment implements both.
     */
    public interface OnboardingNavigation
    {
        void next();

        void onSkip();
    }

    public static OnboardingMessageFragment newInstance(OnboardingMessage onboardingMessage, boolean lastPage, int pageIndex)
    {
        OnboardingMessageFragment fragment = new OnboardingMessageFragment();

        Bundle args = new Bundle();
        args.putSerializable("onboarding message", onboardingMessage);
        args.putBoolean("last page", lastPage);
        args.putInt("drawable index", pageIndex);

        fragment.setArguments(args);

        return fragment;
    }

    @Override public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        if (context instanceof BaseActivity)
        {
            List<Fragment> fragments = ((BaseActivity) context).getSupportFragmentManager().getFragments();
            // The first matching child fragment wins, and the scan stops there.
            for (Fragment fragment : fragments)
            {
                Fragment childFragment = fragment.getChildFragmentManager().findFragmentById(R.id.onboarding_messages_fragment_container_view);
                if (childFragment instanceof OnboardingNavigation)
                {
                    listener = (OnboardingNavigation) childFragment;
                    return;
                }
            }
        }
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_onboarding_message, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A missing bundle or message leaves the inflated layout unfilled and without click
        // listeners.
        if (getArguments() == null) return;
        OnboardingMessage onboardingMessage = (OnboardingMessage) getArguments().getSerializable("onboarding message");
        if (onboardingMessage == null) return;
        boolean lastPage = getArguments().getBoolean("last page");
        int index = getArguments().getInt("drawable index");

        ImageView imageView = view.findViewById(R.id.image);
        TextView messageView = view.findViewById(R.id.message);
        Button buttonView = view.findViewById(R.id.button);
        Button remindMeViewButton = view.findViewById(R.id.remind);

        // The same index is used for both the image list and the message list, so it must be valid
        // in each.
        imageView.setImageResource(onboardingMessage.imageIds.get(index));
        messageView.setText(onboardingMessage.messageIds.get(index));
        buttonView.setText(onboardingMessage.buttonText);

        buttonView.setOnClickListener(new FragmentClickListener(this, 0));

        // The remind button is visible, and gets a click listener, only on the last page.
        remindMeViewButton.setVisibility(!lastPage ? View.GONE : View.VISIBLE);

        if (lastPage)
        {
            remindMeViewButton.setOnClickListener(new MarketClickListener(this, 4));
        }
    }
}
