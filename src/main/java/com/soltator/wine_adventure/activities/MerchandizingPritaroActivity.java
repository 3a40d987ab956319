/*
 * Shows a merchandizing campaign taken from the intent: headline, action button and an optional
 * Picasso-loaded background image, over a static page drawn from a shared bitmap. Opening and
 * closing both go through dismiss, which posts a DismissRunnable after the medium animation time.
 * Taps behind the card and back presses call dismiss with finish set, while a result for request
 * 667 finishes directly.
 */
package com.soltator.wine_adventure.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import pritaro.AppBarOffsetListener;
import pritaro.DismissRunnable;

import app.elbevik.ui.ActionClickListener2;

import com.soltator.CoreApplication;
import com.soltator.activities.BaseActivity;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.views.Util;
import com.soltator.views.databinding.ActivityMerchandizingPritaroBinding;


import analytics.Analytics;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class MerchandizingPritaroActivity extends BaseActivity {
	
	public ActivityMerchandizingPritaroBinding binding;
	public AppBarOffsetListener appBarListener;
	public MerchandizingCampaign campaign;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityMerchandizingPritaroBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		int height = Util.dpToPx(this, 100);
		
		appBarListener = new AppBarOffsetListener(this, height);
		binding.appBar.setExpanded(false);
		campaign = (MerchandizingCampaign) getIntent().getSerializableExtra("merchandizing campaign");
		final boolean fab = getIntent().getBooleanExtra("ARG_FAB", false);
		// Without a campaign nothing can be shown, so the activity returns RESULT_OK and closes
		// before any view reads the campaign.
		if (campaign == null){
			CoreApplication application = CoreApplication.instance;
			setResult(RESULT_OK);
			supportFinishAfterTransition();
			return;
		}
		binding.subheader.setText(campaign.headline);
		binding.go.setText(campaign.actionButton);
		binding.go.setOnClickListener(new ActionClickListener2(this, 12));
		// A null or empty image string skips loading; otherwise the image is fitted and
		// center-cropped into the background view without a callback.
		if (campaign.image != null) {
			if (!TextUtils.isEmpty(campaign.image)) {
				final RequestCreator request = Picasso.get().load(campaign.image);
				request.fit();
				request.centerCrop();
				request.into(binding.contentContainerBackgroundImage, null);
			}
		}
		if (sharedBitmap != null) {
			binding.staticPage.setBackground(new BitmapDrawable(getResources(), sharedBitmap));
		}
		
		// Run with expand true and finish false, so opening uses the same delayed runnable as
		// closing.
		dismiss(true, false);
		// A tap on the screen behind the card closes it.
		binding.staticPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss(false, true);
			}
		});
		Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_SHOW,
				"campaign_id", campaign.config.campaignId
		);
	}
	
	public void dismiss(boolean expand, final boolean finish) {
		// Removing the listener first means app bar offset changes no longer reach it once a
		// dismiss has begun.
		binding.appBar.removeOnOffsetChangedListener(appBarListener);
		binding.nestedScrollView.postDelayed(new DismissRunnable(this, expand, finish), getResources().getInteger(android.R.integer.config_mediumAnimTime));
	}
	
	/**
	 * Static, so one bitmap is shared by every instance; onDestroy recycles and clears it, after
	 * which it can no longer be drawn.
	 */
	public static Bitmap sharedBitmap;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sharedBitmap != null) {
			sharedBitmap.recycle();
			sharedBitmap = null;
		}
		// Tracked only when a campaign was loaded, since the early exit in onCreate leaves
		// campaign null.
		if (campaign != null) {
			Analytics.getInstance().track(Analytics.AnalyticsEvent.WINE_MERCHANDIZING_PRITARO_CLOSE,
					"campaign_id", campaign.config.campaignId
			);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		overridePendingTransition(0, 0);
	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 667){
			setResult(RESULT_OK);
			supportFinishAfterTransition();
		}
	}
	
	@Override
	public void onBackPressed() {
		dismiss(false, true);
	}
}
