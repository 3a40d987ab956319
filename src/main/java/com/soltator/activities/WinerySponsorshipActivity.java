/*
 * Shows a winery's sponsored article: a header image tied to the collapsing app bar, then a
 * RecyclerView holding a winery header band followed by views parsed from the article's rich text.
 * It requires a WinerySponsorshipBackend extra whose winery is already in the local database, and
 * closes otherwise. Explore and top-list bands are filled on a background task. Review results
 * arrive as EventBus events while the activity is started, and are applied only when their key is
 * recorded in the shared ReviewLoadTracker.
 */
package com.soltator.activities;

import app.ui.ToolbarOffsetListener;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import adventure.ui.ChapterAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.EditorialArticleController;

import app.holders.IdNameParams;
import app.holders.ReviewListParams;

import com.google.android.material.appbar.AppBarLayout;
import com.soltator.databasemanager.vivinomodels.Adventure;
import com.soltator.databasemanager.vivinomodels.Winery;
import com.soltator.restmanager.jsonModels.WinerySponsorshipBackend;
import com.soltator.views.LinearLayoutManagerOffset;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;
import com.soltator.wine_adventure.models.WinerySponsorHeaderBand;

import java.util.ArrayList;
import executors.TaskExecutor;

import app.ui2.RichTextRenderer;
import model.VintageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pritaro.AdventureServiceProvider;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class WinerySponsorshipActivity extends BaseActivity {
	public EditorialArticleController sponsorshipAdapter;
	/**
	 * Shared by the adapter, the band loaders and the event handlers; its reviewRequestKeys decide
	 * which review events belong to this screen.
	 */
	public final AdventureServiceProvider.ReviewLoadTracker reviewLoadTracker = new AdventureServiceProvider.ReviewLoadTracker();

	public static final int INITIAL_STATE = 0;

	@Override
	public final void onCreate(Bundle sis) {
		super.onCreate(sis);
		setContentView(R.layout.activity_winery_sponsorship);

		// Postponed before any early exit, and both exits below use supportFinishAfterTransition.
		supportPostponeEnterTransition();

		WinerySponsorshipBackend sponsorshipModel = null;
		if (getIntent().hasExtra("ARG_WINERY_SPONSORSHIP_BACKEND")) {
			sponsorshipModel = (WinerySponsorshipBackend) getIntent().getSerializableExtra("ARG_WINERY_SPONSORSHIP_BACKEND");
		}

		// A missing extra, or one that is not a WinerySponsorshipBackend, ends the screen here.
		if (sponsorshipModel == null) {
			supportFinishAfterTransition();
			return;
		}

		// get winery from the database
		final Winery winery = DatabaseHelper.getWineryDao2().load(sponsorshipModel.wineryId);
		if (winery == null) {
			// winery not in the database
			supportFinishAfterTransition();
			return;
		}


		final Toolbar toolbar = findViewById(R.id.toolbar);
		final AppBarLayout layout = findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(winery.getName());

			ViewUtils.setActionBarTypeface(this);

			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		final RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManagerOffset(this));

		ImageView img = findViewById(com.facebook.R.id.image);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) img.getLayoutParams();

		// shift the image by the status bar height
		int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The negative bottom margin pulls the image down by the status bar height: if the
		// dimension resolves to 72 pixels the margin is -72. When the resource is not found the id
		// is 0 and the margin is 0.
		lp.bottomMargin = -(statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0);
		img.setLayoutParams(lp);

		// A missing image or missing variations give a null uri, and then nothing is loaded into
		// the view.
		Uri uri = VintageUtils.getVariationsUri(sponsorshipModel.image != null ? sponsorshipModel.image.variations : null);
		if (uri != null) {
			RequestCreator request = Picasso.get().load(uri);
			request.transform(PicassoHelper.transformationCornerRadiusFive);
			request.fit();
			request.centerCrop();
			request.into(img, null);
		}

		ToolbarOffsetListener observer = new ToolbarOffsetListener(toolbar, img);
		layout.addOnOffsetChangedListener(observer);

		// With empty content no adapter is created, so the list stays empty and sponsorshipAdapter
		// remains null.
		if (!TextUtils.isEmpty(sponsorshipModel.content)) {
			final ArrayList items = new ArrayList<>();

			// The header band is added first, so it stays at position 0 ahead of the parsed
			// content.
			items.add(new WinerySponsorHeaderBand(winery));
			items.addAll(RichTextRenderer.parseCustomViews(sponsorshipModel.content, null));


			sponsorshipAdapter = new EditorialArticleController(this,
							getSupportFragmentManager(), new com.facebook.NoOpCallbacks(7),
							new ChapterAdapter.ChapterHost() {
								@Override
								public final RecyclerView getRecyclerView() {
									return recyclerView;
								}

								@Override
								public final void scrollToType(Adventure.ItemType itemType) {
									// findPosition returns null when no item of that type is in
									// the list, and then no scroll happens.
									Integer pos = sponsorshipAdapter.findPosition(itemType);
									if (pos != null) {
										recyclerView.smoothScrollToPosition(pos);
									}
								}
							},
							reviewLoadTracker
					);

			recyclerView.setAdapter(sponsorshipAdapter);

			// The items are appended before the bands load, so the article shows at once and the
			// bands fill in later.
			sponsorshipAdapter.appendAll(items);

			// The article's explore and top-list bands load off the main thread, as an adventure
			// chapter's do; the list is redrawn once they are in.
			TaskExecutor.runOnce(() -> {
				AdventureServiceProvider.prepareBands(this, sponsorshipAdapter, reviewLoadTracker);
				AdventureServiceProvider.loadBands(this, sponsorshipAdapter, reviewLoadTracker);
				// The redraw is skipped when the activity is already finishing.
				if (!isFinishing()) {
					runOnUiThread(() -> sponsorshipAdapter.notifyDataSetChanged());
				}
			}
			);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Register here and unregister in onStop, so the handlers below run only while the
		// activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public final void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHelpfulCommunityReviewsLoadedEvent(ReviewListParams reviewListParams) {
		if (isFinishing()) {
			return;
		}

		// Events whose text is not among this screen's request keys are ignored. A match updates
		// the item with a success flag and the first review in the list.
		if (reviewLoadTracker.reviewRequestKeys.contains(reviewListParams.text)) {
			sponsorshipAdapter.updateReviews(reviewListParams.itemId,
					true,
					reviewListParams.reviews.get(0));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHelpfulCommunityReviewsLoadFailedEvent(IdNameParams idNameParams) {
		if (isFinishing()) {
			return;
		}

		if (reviewLoadTracker.reviewRequestKeys.contains(idNameParams.name)) {
			// A failure for one of this screen's keys marks the item as failed and passes no
			// review.
			sponsorshipAdapter.updateReviews(idNameParams.itemId,
					false,
					null);
		}
	}
}
