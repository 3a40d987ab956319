/*
 * Presents one pager page per user adventure with its challenge, each with a radial confetti
 * gradient from the adventure's colours, over a static background taken from a shared bitmap.
 * While swiping, the gradient is blended between neighbouring adventures' colours with an
 * ArgbEvaluator, and each selected page is logged as a pritaro show. Closing runs through request
 * code 666: onActivityResult animates the scroll view away and then finishes with RESULT_OK. The
 * pritaro types are saved in the instance state so a recreated activity reuses them.
 */
package com.soltator.wine_adventure.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import pritaro.ScrollAnimationListener;
import pritaro.ScrollIndicatorListener;
import pritaro.ScrollTouchListener;
import adventure.ui.PritaroPagerAdapter;


import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Challenge;
import com.soltator.databasemanager.vivinomodels.UserAdventure;
import com.soltator.views.ViewUtils;
import com.soltator.views.databinding.ActivityPritaroBinding;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.models.PritaroType;

import pritaro.AdventureHelper;
import pritaro.CheckoutBaseActivity;

import androidx.core.util.Pair;

import app.ui2.ActionRunnable;

import androidx.core.content.ContextCompat;

import analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class PritaroActivity extends BaseActivity {
	
	public ActivityPritaroBinding binding;
	/**
	 * Written by AnimationEndListener when its animation ends: the scroll view's top padding less
	 * the status bar height.
	 */
	public int scrollOffset;
	/**
	 * One evaluator is reused for every onPageScrolled call to blend colours.
	 */
	public final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
	public ArrayList<PritaroType> pritaroTypes;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityPritaroBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		final ArrayList<UserAdventure> userAdventures = (ArrayList<UserAdventure>)getIntent().getSerializableExtra("ARG_WINE_USER_ADVENTURE");
		final ArrayList<Challenge> challenges = (ArrayList<Challenge>)getIntent().getSerializableExtra("ARG_CHALLENGE");
		final boolean fromFab = getIntent().getBooleanExtra("ARG_FAB", false);

		// Both lists are indexed by the same page position later, so a missing or empty one ends
		// the activity with RESULT_OK before the pager is set up.
		if (userAdventures == null || userAdventures.isEmpty() || challenges == null || challenges.isEmpty()) {
			CoreApplication application = CoreApplication.instance;
			setResult(RESULT_OK);
			supportFinishAfterTransition();
			return;
		}
		// Saved state is checked before the intent, so a recreated activity keeps its pritaro types.
		// They are derived from the adventures only when neither holds them.
		if (savedInstanceState != null && savedInstanceState.containsKey("pritaro types") ) {
			pritaroTypes = (ArrayList<PritaroType>)savedInstanceState.getSerializable("pritaro types");
		}else if (getIntent().hasExtra("pritaro types")) {
			pritaroTypes = (ArrayList<PritaroType>)getIntent().getSerializableExtra("pritaro types");
		}
		if (pritaroTypes == null){
			pritaroTypes = CheckoutBaseActivity.buildPritaroTypes(userAdventures);
		}
		// pritaroTypes is also indexed by page position, so it needs at least as many entries as
		// userAdventures.
		final PritaroPagerAdapter pagerAdapter = new PritaroPagerAdapter(getSupportFragmentManager(), userAdventures, challenges, pritaroTypes, fromFab);
		binding.pritaroViewPager.setAdapter(pagerAdapter);
		final CirclePageIndicator indicator = findViewById(R.id.indicator);
		// With one adventure there is nothing to page through, so the indicator is hidden and a
		// fixed gradient is drawn; with more, the indicator follows the pager and colours blend
		// while swiping.
		if (userAdventures.size() > 1) {
			indicator.setFillColor(ContextCompat.getColor(this, R.color.glass_bright_50));
			indicator.setPageColor(ContextCompat.getColor(this, R.color.glass_bright_50));
			
			// setViewPager reads the pager's adapter, which is already set above.
			indicator.setViewPager(binding.pritaroViewPager);
			// One Pair per adventure, in page order, built from the first two gradient
			// colours, so gradientColors needs at least two entries.
			final List<Pair> colorItems = new ArrayList<>(userAdventures.size());
			for (final UserAdventure userAdventure : userAdventures) {
				final int[] gradientColors = AdventureHelper.gradientColors(userAdventure.adventure);
				colorItems.add(new Pair(gradientColors[0], gradientColors[1]));
			}
			// The first page's colours are applied at once so the background is set before any
			// scroll callback arrives.
			setConfettiGradient(colorItems.get(0), binding.confettiContainer);
			binding.pritaroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(final int position) {
					final UserAdventure current = userAdventures.get(position);
					final Challenge currentChallenge = challenges.get(position);
					// challenges is read at the same position, so it needs as many entries as
					// userAdventures for every page to be logged.
					PritaroActivity.this.logPritaroShow(current, currentChallenge, pritaroTypes.get(position), position);
				}
				
				@Override
				public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
					// On the last page, or when no next colour pair exists, the last pair is drawn
					// unblended. Otherwise positionOffset in [0, 1) mixes pair position with pair
					// position + 1; e.g. offset 0.5 between pages 0 and 1 puts each ARGB channel
					// halfway between the two tops and between the two bottoms.
					if (position >= pagerAdapter.getCount() - 1 ||
							position >= colorItems.size()-1) {
						setConfettiGradient(colorItems.get(colorItems.size() - 1), binding.confettiContainer);
					} else {
						final Pair start = colorItems.get(position);
						final Pair end = colorItems.get(position + 1);
						final View backgroundContainer = binding.confettiContainer;
						final Integer top = (Integer) argbEvaluator.evaluate(positionOffset, start.first, end.first);
						final Integer bottom = (Integer) argbEvaluator.evaluate(positionOffset, start.second, end.second);
						final int[] gradientColors =  {top, bottom};
						final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
						gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
						gradientDrawable.setGradientRadius(ViewUtils.dipToPixelNew(PritaroActivity.this, 200));
						gradientDrawable.setGradientCenter(0.5f, 0.1f);
						backgroundContainer.setBackground(gradientDrawable);
						// The root takes the blended second colour, the gradient's outer colour,
						// so the area around the gradient matches its edge.
						binding.getRoot().setBackgroundColor(bottom);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(final int state) {
				}
			});
		} else {
			indicator.setVisibility(View.GONE);
			// Same drawable settings as setConfettiGradient: radial, 200 dp radius, centred
			// horizontally at 10% of the height.
			final int[] gradientColors = AdventureHelper.gradientColors(userAdventures.get(0).adventure);
			final int startColor = gradientColors[0];
			final int endColor = gradientColors[1];
			final View confettiContainer = binding.confettiContainer;
			final int[] colors = {startColor, endColor};
			final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
			gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
			gradientDrawable.setGradientRadius(ViewUtils.dipToPixelNew(this, 200));
			gradientDrawable.setGradientCenter(0.5f, 0.1f);
			confettiContainer.setBackground(gradientDrawable);
			binding.getRoot().setBackgroundColor(endColor);
		}
		
		if (sharedBitmap != null) {
			binding.staticPage.setBackground(new BitmapDrawable(getResources(), sharedBitmap));
		}
		// A tap on the screen behind the cards closes the pritaro, as the answer of a card's screen
		// (request 666) does.
		binding.staticPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActivityResult(666, RESULT_OK, null);
			}
		});
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.TRANSPARENT);
		
		binding.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ScrollIndicatorListener(this, indicator));
		binding.scrollView.setOnTouchListener(new ScrollTouchListener());
		
		// Starts scrolled down by the top padding; the ActionRunnable is posted, so it runs on the
		// UI thread after onCreate returns.
		binding.scrollView.scrollTo(0, binding.scrollView.getPaddingTop());
		binding.scrollView.post(new ActionRunnable(this, 5));
		// ViewPager does not report page 0 through onPageSelected, and with one adventure no
		// listener is added, so the first page is logged here.
		logPritaroShow(userAdventures.get(0), challenges.get(0), pritaroTypes.get(0), 0);
		
		
	}
	/**
	 * Applies a colour pair unblended: the first colour at the gradient centre, the second at its
	 * edge and on the root. Pair is raw, so both elements are cast back to Integer.
	 */
	public void setConfettiGradient(final Pair colorItem, final FrameLayout confettiContainer) {
		final int[] gradientColors =  {(Integer) colorItem.first, (Integer) colorItem.second};
		final GradientDrawable colorGradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
		colorGradient.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		colorGradient.setGradientRadius(ViewUtils.dipToPixelNew(this, 200));
		colorGradient.setGradientCenter(0.5f, 0.1f);
		confettiContainer.setBackground(colorGradient);
		binding.getRoot().setBackgroundColor((Integer) colorItem.second);
	}
	
	/**
	 * "total" is the number of pritaro types and "index" the page position.
	 */
	public void logPritaroShow(final UserAdventure userAdventure, final Challenge currentChallenge, final PritaroType pritaroType, final int pos ) {
		Analytics.getInstance().track(Analytics.AnalyticsEvent.APP_PRITARO_SHOW,
				"pritaro_id", pritaroType.getId(),
				"adventure_id", userAdventure.adventure.id,
				"challenge_id", currentChallenge.id,
				"total", pritaroTypes.size(),
				"index", pos
		);
	}
	
	/**
	 * Static and shared by every instance; onDestroy recycles and clears it, after which it can no
	 * longer be drawn.
	 */
	public static Bitmap sharedBitmap;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sharedBitmap != null) {
			sharedBitmap.recycle();
			sharedBitmap = null;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		// Stored before super so it lands in the bundle that onCreate checks first on recreation.
		savedInstanceState.putSerializable("pritaro types", pritaroTypes);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Animates from the scroll view's height down to 0, feeding each value to
		// ScrollAnimationListener; the activity finishes with RESULT_OK only when the animation
		// ends.
		if (requestCode == 666) {
			final ValueAnimator offsetAnimator = ValueAnimator.ofInt(binding.scrollView.getHeight(), 0);
			offsetAnimator.setInterpolator(new AccelerateInterpolator());
			offsetAnimator.addUpdateListener(new ScrollAnimationListener(this));
			offsetAnimator.start();
			offsetAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(final Animator animation) {
					setResult(RESULT_OK);
					supportFinishAfterTransition();
				}
			});
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back does not close the activity; it smooth-scrolls to the top-padding position used at
		// start.
		binding.scrollView.smoothScrollTo(0, binding.scrollView.getPaddingTop());
	}


}
