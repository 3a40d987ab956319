package com.soltator.activities;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;

import androidx.lifecycle.DispatchRunnable;
import app.adapters.ImagePagerAdapter;
import me.relex.circleindicator.CircleIndicator3;
import soltator.web.app.R;

/**
 * The images of a wine full screen, one a page: the perfect bottle shot, the user's own label
 * scan, the region and the winery (those that exist), opening on the one tapped. The user-scan
 * page can send the caller an ActionRequest ("action_request" in the result).
 */
public class MoodImageDetailsActivity extends BaseActivity {
    /** A page of the screen, in createFragment's order. */
    public enum ImageDetailsData {
        PERFECT_BOTTLE,
        USER_SCAN,
        REGION,
        WINERY_IMAGE
    }

    /** What the user asked for from the images, handed back to the wine screen. */
    public enum ActionRequest {
        RATE_NOW,
        SEE_REVIEW
    }

    public ViewPager2 viewPager;
    public ImagePagerAdapter imagesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Uri bottleShotUri = extras.getParcelable("bottle_shot_image");
        Uri userLabelUri = extras.getParcelable("user_labeL_uri");
        ShowImageActivity.CheckoutItem model = (ShowImageActivity.CheckoutItem) extras.getSerializable("model");
        Long regionId = extras.containsKey("region_id") ? extras.getLong("region_id") : null;
        Long wineryId = extras.containsKey("winery_id") ? extras.getLong("winery_id") : null;
        WinerySponsorshipBackend sponsorship = (WinerySponsorshipBackend) extras.getSerializable("ARG_WINERY_SPONSORSHIP_BACKEND");
        ImageDetailsData chosen = (ImageDetailsData) extras.getSerializable("image_source");
        if (chosen == null) {
            chosen = userLabelUri != null ? ImageDetailsData.USER_SCAN : ImageDetailsData.PERFECT_BOTTLE;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager2(this);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CircleIndicator3 indicator = new CircleIndicator3(this);
        indicator.setId(R.id.indicator);
        indicator.setVisibility(View.GONE);
        int indicatorHeight = Math.round(32 * getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight, Gravity.BOTTOM);
        root.addView(indicator, indicatorParams);
        setContentView(root);

        imagesAdapter = new ImagePagerAdapter(this, bottleShotUri, userLabelUri, model, regionId, wineryId, sponsorship);
        // Attaches the pages and turns to the chosen one once the pager is laid out.
        viewPager.post(new DispatchRunnable(12, this, chosen));
    }
}
