/*
 * Shows profile onboarding pages in a pager for the category passed in the intent extras, starting
 * at the "initial page" extra. Without extras the activity closes at once. The start page and
 * every later page selection each submit a MultiActionRunnable through TaskExecutor.runOnce, along
 * with the page index and this activity. The close button finishes with the transition, and the
 * current page is saved under the same "initial page" key.
 */
package com.soltator.activities;

import app.ui.MultiActionRunnable;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import app.adapters.ProfileOnboardingPagerAdapter;

import com.viewpagerindicator.CirclePageIndicator;

import executors.TaskExecutor;

import soltator.web.app.R;

import app.ui2.OnboardingHelper;

public class ProfileOnboardingActivity extends BaseActivity {
	public static final int DEFAULT_INDEX = 0;

	public CirclePageIndicator pageIndicator;
	public ViewPager pager;
	public ProfileOnboardingPagerAdapter pagerAdapter;
	public OnboardingHelper.OnboardingCategory onboardingType;

	@Override public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_onboarding);

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// A missing key starts at page 0.
			int startPage = extras.getInt("initial page", DEFAULT_INDEX);
			onboardingType = (OnboardingHelper.OnboardingCategory) extras.getSerializable("onboarding type");

			pager = findViewById(R.id.view_pager);
			pageIndicator = findViewById(R.id.indicator);
			pagerAdapter = new ProfileOnboardingPagerAdapter(getSupportFragmentManager(), onboardingType);

			pager.setAdapter(pagerAdapter);
			pageIndicator.setViewPager(pager);

			// Set before the listener is added, so this jump fires no selection callback; the
			// explicit runOnce below covers the start page.
			pager.setCurrentItem(startPage);

			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

				}

				@Override public void onPageSelected(final int position) {
					TaskExecutor.runOnce(new MultiActionRunnable(position, ProfileOnboardingActivity.DEFAULT_INDEX, ProfileOnboardingActivity.this));
				}

				@Override public void onPageScrollStateChanged(final int state) {

				}
			});

			TaskExecutor.runOnce(new MultiActionRunnable(startPage, ProfileOnboardingActivity.DEFAULT_INDEX, ProfileOnboardingActivity.this));
			findViewById(R.id.close).setOnClickListener(v -> ProfileOnboardingActivity.this.supportFinishAfterTransition());
		} else {
			supportFinishAfterTransition();
		}
	}

	@Override public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same key that onCreate reads from the intent extras.
		outState.putInt("initial page", pager.getCurrentItem());
	}
}
