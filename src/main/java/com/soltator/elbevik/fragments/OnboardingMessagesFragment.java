/*
 * Hosts the onboarding pager and implements the navigation that the page fragments call.
 * onCreateView stores the campaign stage in campaignVariant and builds the adapter. In the branch
 * where ClickActionResolver.matches(1, campaignVariant) is false, it first checks once for
 * existing carts, posting an OnboardingShoppingCartEvent when there are any, and then reads the
 * stage again. Page views, the last-page call to action and skips are all tracked as "Short USP"
 * or as "Extended USP" with a version from WineFactsMapper. Both finishing and skipping end with
 * SignalManager.notifyListenersIfReady.
 */
package com.soltator.elbevik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.l1_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.TasteProfileQuestionnaireActivity;
import com.soltator.restmanager.vivinomodels.CartBackend;

import java.util.ArrayList;
import java.util.Calendar;

import analytics.Analytics;
import analytics.Analytics.AnalyticsEvent;

import app.campaign.SignalManager;
import app.campaign.CampaignUtils;

import actions.ClickActionResolver;

import app.onboarding.OnboardingPagerAdapter;

import app.events.OnboardingShoppingCartEvent;

import app.ui2.CartManager;

import app.util.WineFactsMapper;

public class OnboardingMessagesFragment extends Fragment implements OnboardingMessageFragment.OnboardingNavigation
{
    public static final int INITIAL_PAGE = 0;

    /**
     * Set in onCreateView and read by the page callback, next and onSkip, so those rely on
     * onCreateView having run.
     */
    public int campaignVariant;
    public ViewPager2 pager;
    public OnboardingPagerAdapter adapter;

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_onboarding_messages, container, false);
        pager = view.findViewById(R.id.pager);

        campaignVariant = CampaignUtils.getCampaignStage();

        if (ClickActionResolver.matches(1, campaignVariant) == true)
        {
            adapter = new OnboardingPagerAdapter(this, campaignVariant);
        }
        else
        {
            // check the number of carts. If has carts, send event onboarding shopping cart
            if (!CoreApplication.instance.getPreferences().contains("onboarding shopping cart"))
            {
                ArrayList<CartBackend> carts = CartManager.carts;
                int size;
                // The shared cart list is locked only long enough to read its size.
                synchronized (carts)
                {
                    size = carts.size();
                }
                if (size > 0)
                {
                    CoreApplication.instance.getPreferences().edit().putBoolean("onboarding shopping cart", true).apply();
                    org.greenrobot.eventbus.EventBus.getDefault().post(new OnboardingShoppingCartEvent());
                }
                else
                {
                    l1_2.f(CoreApplication.instance, "onboarding shopping cart", false);
                }
            }

            // The stage is read again after the cart check and the possible event, so the adapter
            // and the tracking use the value current at this point.
            campaignVariant = CampaignUtils.getCampaignStage();
            adapter = new OnboardingPagerAdapter(this, campaignVariant);
        }

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback()
        {
            // Tracks a show event each time a page is selected, tagged with the same
            // Short/Extended split used by next and onSkip.
            @Override public void onPageSelected(int position)
            {
                if (ClickActionResolver.matches(1, campaignVariant) == true)
                {
                    Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Short USP");
                }
                else
                {
                    Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_SHOW, "Type", "Extended USP", "Version", WineFactsMapper.toVersion(campaignVariant));
                }
            }
        });

        pager.setAdapter(adapter);

        return view;
    }

    @Override public void next()
    {
        // With no adapter set, the call does nothing.
        if (pager.getAdapter() == null) return;
        // The current page is the last one when its index equals itemCount - 1. For example, with
        // 3 pages, index 2 opens the questionnaire and index 1 moves on to page 2.
        if (pager.getAdapter().getItemCount() - 1 == pager.getCurrentItem())
        {
            if (ClickActionResolver.matches(1, campaignVariant) == true)
            {
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Short USP", "Action", "CTA");
            }
            else
            {
                Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Extended USP", "Version", WineFactsMapper.toVersion(campaignVariant), "Action", "CTA");
            }

            Intent intent = new Intent(getActivity(), TasteProfileQuestionnaireActivity.class);
            startActivity(intent);

            // Runs 1_000 ms, i.e. one second, after the questionnaire is started: the waiting signal
            // listeners hear that the onboarding is done, as after a skip.
            pager.postDelayed(() -> SignalManager.getInstance().notifyListenersIfReady(), 1_000);
        }
        else
        {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    @Override public void onSkip()
    {
        if (ClickActionResolver.matches(1, campaignVariant) == true)
        {
            Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Short USP", "Action", "Skip");
        }
        else
        {
            Analytics.getInstance().track(AnalyticsEvent.MARKET_ONBOARDING_ACTION, "Type", "Extended USP", "Version", WineFactsMapper.toVersion(campaignVariant), "Action", "Skip");
        }

        // Hide campaigns for a specific amount of days
        l1_2.f(CoreApplication.instance, "hide onboarding campaign", true);
        // The hide deadline is the current local time moved 15 calendar days ahead and stored in
        // epoch milliseconds. That is usually 15 × 86,400,000 = 1,296,000,000 ms later, but a
        // daylight-saving change within those days shifts it by the clock change.
        Calendar rightNow = Calendar.getInstance();
        rightNow.add(Calendar.DATE, 15);
        CoreApplication.instance.getPreferences().edit().putLong("hide onboarding campaign until", rightNow.getTimeInMillis()).apply();

        // Skipping notifies the signal listeners at once, while finishing onboarding through next
        // does so after a delay.
        SignalManager.getInstance().notifyListenersIfReady();
    }
}
