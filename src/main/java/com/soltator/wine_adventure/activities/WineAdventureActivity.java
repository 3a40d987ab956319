/*
 * onCreate reads the adventure id, sets up a transparent toolbar over a full-screen layout, and
 * looks the adventure up through AdventureHelper, closing at once when none comes back. With an
 * adventure it fades in the colour gradient, fills the header, starts the header image load and
 * wires the chapter pager. Chapter fragments then report their scroll through setHeaderAlpha,
 * which fades the header text and image together, and every page change puts them back to full
 * opacity.
 */
package com.soltator.wine_adventure.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import adventure.ui.WineAdventurePagerAdapter;
import com.soltator.activities.BaseActivity;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.R;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;
import pritaro.AdventureHelper;
import soltator.database.DatabaseHelper;
import jp.wasabeef.blurry.Blurry;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * One wine adventure: its chapters as swipeable pages under the adventure's blurred header image,
 * on the adventure's colour gradient. Started with ARG_ADVENTURE_ID (the adventure's id) and, from
 * a link, ARG_ADVENTURE_INTRO to greet the user with the adventure's intro message first.
 */
public class WineAdventureActivity extends BaseActivity implements WineAdventureChapterFragment.ChapterScrollListener {
	public static final String ARG_ADVENTURE_ID = "ARG_ADVENTURE_ID";
	public static final String ARG_ADVENTURE_INTRO = "ARG_ADVENTURE_INTRO";

	public DatabaseHelper repository;

	public long adventureId;
	public Adventure adventure;
	public Toolbar toolbar;
	public RelativeLayout rootContainer;
	public ImageView headerImage;
	public TextView header;
	public ViewPager viewPager;
	public WineAdventurePagerAdapter adapter;

	/**
	 * Injects through this screen's own entry in the activity component, which also sets
	 * repository; runs once.
	 */
	@Override
	public void injectOnce() {
		if (!injected) {
			// The flag is set before injecting, and the cast requires generatedComponent() to
			// implement WineAdventureInjector, or a ClassCastException follows.
			injected = true;
			((WineAdventureInjector) generatedComponent()).injectWineAdventureActivity(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wine_adventure);
		// A missing extra gives -1, which is passed on unchanged to both the adventure lookup and
		// the pager adapter.
		adventureId = getIntent().getLongExtra(ARG_ADVENTURE_ID, -1L);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ActionBar supportActionBar = getSupportActionBar();
		if (supportActionBar != null) {
			supportActionBar.setDisplayHomeAsUpEnabled(true);
			supportActionBar.setHomeButtonEnabled(true);
			supportActionBar.setTitle("");
		}
		ViewUtils.setActionBarTypeface(this, toolbar);
		// Drawing the layout behind the status bar, together with the transparent status bar
		// colour below, lets the header show underneath the status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		getWindow().setStatusBarColor(Color.TRANSPARENT);

		adventure = AdventureHelper.getInstance().getAdventure(adventureId);
		// Without a known adventure there is nothing to show.
		if (adventure == null) {
			supportFinishAfterTransition();
			// Returning here skips every view lookup, so header and headerImage stay null;
			// setHeaderAlpha checks for that.
			return;
		}

		rootContainer = findViewById(R.id.root_container);
		final int[] gradientColors = AdventureHelper.gradientColors(adventure);
		if (gradientColors != null) {
			final Drawable background = rootContainer.getBackground();
			final GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
			final TransitionDrawable backgroundTransition = new TransitionDrawable(new Drawable[]{background, gradientDrawable});
			// Cross-fading makes the old background fade out while the gradient fades in over the
			// 300 ms, instead of the gradient simply painting over it.
			backgroundTransition.setCrossFadeEnabled(true);
			rootContainer.setBackground(backgroundTransition);
			backgroundTransition.startTransition(300);
		}

		header = findViewById(R.id.header);
		header.setText(adventure.name);
		headerImage = findViewById(R.id.header_image);
		Image image = adventure.image;
		// Without a large background URL the header image keeps whatever the layout gives it.
		if (image != null && image.large_background != null) {
			loadImage(adventure);
		}

		viewPager = findViewById(R.id.view_pager);
		adapter = new WineAdventurePagerAdapter(getSupportFragmentManager(), adventureId);
		viewPager.setAdapter(adapter);
		// A new page starts at the top, so the header shows in full again.
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setHeaderAlpha(1f);
			}
		});

		// The null check shows the intro only on first creation, not again when the activity is
		// recreated after a configuration change.
		if (savedInstanceState == null && getIntent().getBooleanExtra(ARG_ADVENTURE_INTRO, false)
				&& !TextUtils.isEmpty(adventure.introMessageStarted)) {
			new AlertDialog.Builder(this)
					.setTitle(adventure.name)
					.setMessage(adventure.introMessageStarted)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		}
	}

	/**
	 * Loads the adventure's large background into the header and blurs it once loaded.
	 */
	private void loadImage(Adventure adventure) {
		Picasso.get().load(adventure.image.large_background).into(headerImage, new Callback() {
			@Override
			public void onSuccess() {
				Drawable drawable = headerImage.getDrawable();
				// Only a bitmap-backed drawable can be handed to the blur; any other drawable
				// leaves the sharp image in place.
				if (drawable instanceof BitmapDrawable) {
					final Context context = headerImage.getContext();
					final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
					// Blurs a half-size sample of the loaded bitmap with radius 10 and puts the
					// result back into the same view.
					Blurry.with(context).radius(10).sampling(2).from(bitmap).into(headerImage);
				}
			}

			@Override
			public void onError(Exception e) {
			}
		});
	}

	/**
	 * Fades the header as the current chapter scrolls: 1 shows it in full, 0 hides it.
	 */
	@Override
	public void setHeaderAlpha(float alpha) {
		// Out-of-range values are pinned, so a reported 1.4 becomes 1 and -0.2 becomes 0.
		float clamped = Math.max(0f, Math.min(1f, alpha));
		if (headerImage != null) {
			headerImage.setAlpha(clamped);
		}
		if (header != null) {
			header.setAlpha(clamped);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up closes this screen, running the reverse shared-element transition, and reports
			// the item as handled.
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
