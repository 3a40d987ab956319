/*
 * A screen that shows a photographed wine list with boxes around the matched lines and details of
 * the selected match below. Matches come from the MenuScanMatches intent extra, or from a bundled
 * JSON resource when the demo extra is present. The best reviews for all matched vintages are
 * requested in one call and later read from extraParams by vintage id. showSelectedMatch renders
 * whatever selectedMatch holds. The edit flows act on selectedMatch: the change dialog's callbacks
 * start SelectVintageActivity (request 1) or EditWineForWineListActivity (request 2), and
 * onActivityResult turns their answers into createNewVintage requests. updateMatchVintage writes a
 * server-corrected match back into the selected match in place.
 */
package com.soltator.activities;

import retrofit2.Response;

import app.ui.OpenCommentFeedClickListener;
import app.ui.ReviewsLoadCallback;
import app.ui.WineListCallback;
import app.ui.WineListVintageCallback;
import app.ui.WineMatchItemClickListener;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Wine;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.soltator.databasemanager.vivinomodels.Place;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.dialogfragments.ChangeWineOrYearDialogFragment;
import com.soltator.requestbodies.CreateNewVintageBody;
import com.soltator.restmanager.jsonModels.MenuScanFull;
import com.soltator.restmanager.jsonModels.MenuScanMatch;
import com.soltator.restmanager.vivinomodels.ReviewBackend;
import com.soltator.restmanager.vivinomodels.VintageBackend;
import com.soltator.views.ExpandablePanel;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;
import com.soltator.views.WineListView;

import soltator.database.DatabaseHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import json.JsonMapper;

import network2.ApiClient;

import org.json.JSONObject;

import soltator.web.app.R;

import app.ui2.ReviewTextBinder;
import app.ui2.SearchSource;
import app.ui2.VintageLauncher;
import model.VintageUtils;

import dp.WineListItem;

/**
 * Class WineListResultActivity
 *
 * <pre>
 * Implemented interfaces:
 *      {@link View.OnClickListener} :
 *      Interface definition for a callback to be invoked when a view is clicked.
 *      {@link ChangeWineOrYearDialogFragment.Listener} :
 *      Interface definition for callbacks of the change wine or year dialog.
 * </pre>
 *
 */
public class WineListResultActivity extends BaseFragmentActivity implements
		View.OnClickListener, ChangeWineOrYearDialogFragment.Listener {

    public static final int NO_RESULT = 0;
    public static final int REQUEST_CODE = 0;

	/**
	 * The photo is required: onCreate finishes the screen at once if the extra is missing.
	 */
	public File highResImage;
	public WineListView wineListView;
	public TextView previousButton;
	public TextView nextButton;
	public ArrayAdapter<WineListItem> matchAdapter;
	public RelativeLayout wineDetailLayout;
	public RelativeLayout wineDetailNotAvailableLayout;
	public ImageView wineThumbImage;
	public TextView wineNameText;
	public TextView wineryNameText;
	public TextView countryRegionText;
	public TextView averageRatingsText;
	public RatingBar averageRatingBar;
	public TextView totalRatingCountText;
	public TextView editTextButton;

	public RelativeLayout reviewLayout;
	public ExpandablePanel reviewExpandablePanel;
	public LinearLayout reviewExpandHandle;
	public LinearLayout reviewExpandableTable;
	public TextView findWineButton;

	/**
	 * The match whose details are shown and on which every edit flow acts. When it is null,
	 * showSelectedMatch hides all panels and openEditWine does nothing.
	 */
	public MenuScanMatch<Vintage> selectedMatch;
	/**
	 * The position that updateMatchVintage selects again in the list once the adapter has been
	 * refreshed.
	 */
	public int selectedPosition;
	public Place place;

	/**
	 * Comes from the long MenuScanFull extra, or -1 without it, or from the demo scan's id. It is
	 * narrowed to int here and widened back to long for the API calls.
	 */
	public int menuScanId;
	public TextView matchNameText;

	/**
	 * Set in onCreate to the very same list object as matches, not to a copy.
	 */
	public ArrayList<MenuScanMatch<? extends Vintage>> displayedMatches;
	public ArrayList<MenuScanMatch<?extends Vintage>> matches = new ArrayList<MenuScanMatch<?extends Vintage>>();

	public ReviewTextBinder dataHelper;

	/**
	 * The pattern gives one decimal place and no leading zero: 4.26 becomes "4.3" and 0.5 becomes
	 * ".5".
	 */
	public final DecimalFormat ratingFormat = new DecimalFormat("#.0");

	/**
	 * Set in onPause so that onResume redraws the selected match only after a real pause, not on
	 * the first resume after onCreate.
	 */
	public boolean wasPaused = false;
    /**
     * A raw map that showSelectedMatch reads by vintage id, expecting a List of ReviewBackend per
     * key. Lookups use the boxed id that getId returns, so keys must have the same boxed type to
     * match.
     */
    public final HashMap extraParams = new HashMap();

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.wine_list_result_activity);

        Bundle extras = getIntent().getExtras();

		// Without extras, or without the key, highResImage stays null and the screen closes before
		// any view is looked up.
		if (extras != null && extras.containsKey("high_res_image"))
        {
            highResImage = (File)extras.getSerializable("high_res_image");
        }

        if (highResImage == null) {
            supportFinishAfterTransition();
            return;
        }

		// Must run before the view setup below, because it loads matches, place and menuScanId,
		// which the rest of onCreate reads.
		init();

		wineListView = findViewById(R.id.surfaceImageView);
		matchAdapter = new ArrayAdapter<WineListItem>(this, 0);

		wineListView.setAdapter(matchAdapter);
		wineListView.setBackgroundFile(highResImage);
		nextButton = findViewById(R.id.next);
		previousButton = findViewById(R.id.previous);
		// Both navigation buttons start disabled with no click listener; only setNextEnabled and
		// setPreviousEnabled attach one.
		setNextEnabled(false);
		setPreviousEnabled(false);
		wineDetailLayout = findViewById(R.id.wine_detail_layout);
		wineThumbImage = findViewById(R.id.wine_thumb_image);
		wineNameText = findViewById(R.id.wine_name_text);
		wineryNameText = findViewById(R.id.winery_name_text);
		countryRegionText = findViewById(R.id.country_region_text);

		averageRatingsText = findViewById(R.id.txtAverageRatings);

		averageRatingBar = findViewById(R.id.rbarAverageRatings);
		totalRatingCountText = findViewById(R.id.total_ratingCount_text);
		editTextButton = findViewById(R.id.edit_text);
		editTextButton.setOnClickListener(this);

		reviewLayout = findViewById(R.id.review_layout);
		reviewLayout
				.setBackgroundResource(R.drawable.winetips_comment_layout_bg_with_rounded_corners);
		reviewExpandablePanel = findViewById(R.id.review_expandablePanel);
		reviewExpandableTable = findViewById(R.id.reviewExpandable_Table);
		reviewExpandHandle = findViewById(R.id.llForReviewExpandHandle);

		wineDetailNotAvailableLayout = findViewById(R.id.wine_detail_not_avialable_layout);
		findWineButton = findViewById(R.id.find_wine);
		matchNameText = findViewById(R.id.txtMatchName);
		// All detail panels start hidden until showSelectedMatch runs for a selection.
		wineDetailNotAvailableLayout.setVisibility(View.GONE);
		wineDetailLayout.setVisibility(View.GONE);
		editTextButton.setVisibility(View.GONE);

		// Matches passed in the intent fill the adapter and trigger one review request for all of
		// them.
		if (!matches.isEmpty()) {
			matches.size();
			matchAdapter.addAll(matches);
			displayedMatches = matches;

			ReviewsLoadCallback reviewsLoadCallback = new ReviewsLoadCallback(WineListResultActivity.this);

			if (displayedMatches != null)
			{
				// Builds a comma-separated id list, skipping null matches and matches without a
				// vintage, then trims the trailing comma. For example, vintage ids 11 and 42 give
				// "11,42". If no match has a vintage, no request is sent.
				StringBuilder sb = new StringBuilder(40);
				for (MenuScanMatch<? extends Vintage> item : displayedMatches)
				{
					if (item != null && item.getVintage() != null)
					{
						sb.append(item.getVintage().getId());
						sb.append(",");
					}
				}
				if (sb.length() > 0)
				{
					sb.setLength(sb.length() - 1);
					ApiClient.getInstance().getClass();
					ApiClient.getService().getBestReviewsForVintages(sb.toString(),  1).enqueue(reviewsLoadCallback);
				}
			}

			wineListView.setBackgroundFile(highResImage);
			// Steps the list forward once, 750 ms after creation.
			wineListView.postDelayed(() -> wineListView.next(), 750);
		}

		// Sets up listener for click on wine match box
		wineListView.setOnItemClickListener(new WineMatchItemClickListener(this));

		ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            // The subtitle appears only when init resolved the location extra to a stored place.
            if (place != null) {
                actionBar.setSubtitle(place.getName());
            }

            //Set custom fonts
            ViewUtils.setActionBarTypeface(this);
        }

        // Demo mode reads the bundled JSON line by line and joins the lines without separators.
        // Read and close errors are swallowed, so parsing gets whatever text was read.
        if (extras.containsKey("demo"))
        {
            Resources res = getResources();
            InputStream file = res.openRawResource(R.raw.demo_winelist);
            BufferedReader reader = new BufferedReader(new InputStreamReader(file));
            StringBuilder sb = new StringBuilder();
            String line;
            try
            {
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line);
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                }
            }

            MenuScanFull demo = JsonMapper.instance.fromJson(MenuScanFull.class, sb.toString());

            for (MenuScanMatch<VintageBackend> match : demo.getMatches())
            {
                if (match.getVintage() != null)
                {
                    // Each demo vintage is saved locally so the database lookup in
                    // showSelectedMatch can find it. Matches without a vintage are still listed.
                    VintageUtils.saveVintage(match.getVintage(), false);
                }
                matches.add(match);
            }

            // The demo scan's id replaces the one taken from the intent in init.
            menuScanId = (int) demo.getId();

            matches.size();
            matchAdapter.addAll(matches);
            wineListView.setBackgroundFile(highResImage);
            wineDetailLayout.setVisibility(View.VISIBLE);

            // After 1000 ms the list is shown and Next enabled, and 500 ms later the list steps
            // forward once, about 1.5 s after onCreate.
            wineListView.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    wineListView.setVisibility(View.VISIBLE);
                    setNextEnabled(true);
                    nextButton.postDelayed(() -> wineListView.next(), 500);

                }
            }, 1000);

        }


	}

	@Override
	public final void onPause()
	{
		super.onPause();
		wasPaused = true;
	}

	@Override
	public final void onResume()
	{
		super.onResume();

		if (wasPaused)
		{
			wasPaused = false;
			// wineListView is still null when onCreate returned early for a missing photo. Posting
			// defers the redraw to a later turn of the UI thread.
			if (wineListView != null) wineListView.post(() -> showSelectedMatch());
		}
	}

	/** Up, set in onCreate, goes back to the screen before the scan. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			supportFinishAfterTransition();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK answers are handled. Request 1 comes from openSelectVintage and request 2
		// from openEditWine.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == 1)
			{
				// Select Vintage Activity
				if (data != null)
				{
					String vintage_name = data.getStringExtra("vintage_year");
					if (!TextUtils.isEmpty(vintage_name))
					{
						// A new year is applied only when the selected match has a vintage with a
						// local wine; that wine's id is used for createNewVintage.
						if (selectedMatch != null && selectedMatch.getVintage() != null
								&& selectedMatch.getVintage().getLocal_wine() != null)
                        {
							Long wineId = selectedMatch.getVintage().getLocal_wine().getId();
                            apiService.createNewVintage(wineId, vintage_name, new CreateNewVintageBody()).enqueue(new WineListVintageCallback(this));
                        }
					}
				}
			}
			else if (requestCode == 2)
			{
				// Edit Wine Activity

				if (data != null)
				{
					String vintage_name = data.getStringExtra("vintage_year");
					long wine_id = data.getLongExtra("wine_id", 0);
					// The search text defaults to the selected match's text, or an empty string
					// with no selection, and is replaced by finalSearchString when that is
					// non-empty.
					String search_for = selectedMatch != null ? selectedMatch.getText() : "";
					if (!TextUtils.isEmpty(data.getStringExtra("finalSearchString")))
					{
						search_for = data.getStringExtra("finalSearchString");
					}

					// A missing wine_id reads as 0, so a request is sent only with a wine id and a
					// non-empty year.
					if (wine_id != 0 && !TextUtils.isEmpty(vintage_name))
					{
						apiService.createNewVintage(wine_id, vintage_name, new CreateNewVintageBody())
                            .enqueue(new WineListCallback(this, search_for));
					}
				}
			}
		}
	}

    @Override
    public final void onVintageSelected(long vintageId)
    {
        // The vintage id is not used; the edit screen opens without autofind.
        openEditWine(false);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.wine_detail_layout:
                // The tag set in showSelectedMatch is the stored vintage when one exists,
                // otherwise the match's own vintage. The thumbnail is handed to the launcher as
                // the shared view.
                Vintage vintage = (Vintage) view.getTag();
                View sharedElement = view.findViewById(R.id.wine_thumb_image);
                VintageLauncher launcher = new VintageLauncher(this);
                launcher.setVintageId(vintage.getId());
                launcher.sharedView = sharedElement;
                launcher.screen = SearchSource.SCAN_WLS;
                launcher.openVintageDetails();
                break;

            case R.id.edit_text:
                // Any dialog still registered under the tag is removed in the same transaction, so
                // only one copy is shown. The back stack entry lets Back dismiss it.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("ChangeWineOrYearDialog");
                if (prev != null)
                {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                // Create and show the dialog.
                ChangeWineOrYearDialogFragment dialog = new ChangeWineOrYearDialogFragment();
                dialog.show(ft, "ChangeWineOrYearDialog");
                break;

            case R.id.find_wine:
                openEditWine(true);
                break;

            // Next and Previous only reach this switch while enabled, because disabling removes
            // this listener.
            case R.id.next:
                if (wineListView != null)
                {
                    wineListView.next();
                }
                break;
            case R.id.previous:
                wineListView.previous();
                break;
        }
    }

	/**
	 * Shows the selected match under the photo: the matched wine with its ratings, or, for a line
	 * that matched no wine, its text with the find-wine button.
	 */
	public final void showSelectedMatch() {
		// Reads the field once, so the whole render uses one match.
		MenuScanMatch<Vintage> match = selectedMatch;
		if (match == null) {
			wineDetailLayout.setVisibility(View.GONE);
			wineDetailNotAvailableLayout.setVisibility(View.GONE);
			editTextButton.setVisibility(View.GONE);
			return;
		}
		// Editing stays available for any match, even one without a vintage.
		editTextButton.setVisibility(View.VISIBLE);
		Vintage vintage = match.getVintage();
		if (vintage == null) {
			wineDetailLayout.setVisibility(View.GONE);
			reviewLayout.setVisibility(View.GONE);
			wineDetailNotAvailableLayout.setVisibility(View.VISIBLE);
			matchNameText.setText(match.getText());
			// Find-wine opens the edit screen with autofind set.
			findWineButton.setOnClickListener(this);
			return;
		}
		wineDetailNotAvailableLayout.setVisibility(View.GONE);
		wineDetailLayout.setVisibility(View.VISIBLE);
		wineDetailLayout.setOnClickListener(this);
		// The stored copy (the scan saves every matched vintage) reaches the wine, winery, region
		// and statistics; a vintage that is not stored shows its name only.
		Vintage stored = vintage.getId() != null ? DatabaseHelper.getVintageDao().load(vintage.getId()) : null;
		// The tag goes to the click handler in onClick, which opens the vintage details.
		wineDetailLayout.setTag(stored != null ? stored : vintage);
		// Start from the vintage name and cleared fields, so nothing from the previously shown
		// match remains when stored data is missing.
		wineNameText.setText(vintage.getName());
		wineryNameText.setText("");
		countryRegionText.setText("");
		averageRatingsText.setText("");
		averageRatingBar.setRating(0f);
		totalRatingCountText.setText("");
		if (stored != null) {
			Wine wine = stored.getLocal_wine();
			if (wine != null) {
				// The wine name and year are joined by a space, or the name is shown alone when
				// the year is empty.
				wineNameText.setText(wine.getName() + (TextUtils.isEmpty(stored.getYear()) ? "" : " " + stored.getYear()));
				if (wine.getLocal_winery() != null) {
					wineryNameText.setText(wine.getLocal_winery().getName());
				}
				if (wine.getLocal_region() != null) {
					String countryCode = wine.getLocal_region().getCountry();
					// The region's country code is turned into a display name in the default
					// locale, for example "FR" gives "France" and the line reads "France,
					// <region>". With no code, or no display name, only the region name is shown.
					String country = TextUtils.isEmpty(countryCode) ? "" : new java.util.Locale("", countryCode).getDisplayCountry();
					countryRegionText.setText(TextUtils.isEmpty(country) ? wine.getLocal_region().getName() : country + ", " + wine.getLocal_region().getName());
				}
			}
			if (stored.getLocal_statistics() != null) {
				Float average = stored.getLocal_statistics().getRatings_average();
				Integer count = stored.getLocal_statistics().getRatings_count();
				// An average of zero or less leaves the text blank and the bar at zero.
				if (average != null && average > 0f) {
					averageRatingsText.setText(ratingFormat.format(average));
					averageRatingBar.setRating(average);
				}
				if (count != null) {
					// The count picks the plural form and is also passed as the format argument.
					totalRatingCountText.setText(getResources().getQuantityString(R.plurals.ratings_count, count, count));
				}
			}
		}
		// The reviews loaded for the displayed matches are kept by vintage id.
		Object reviews = extraParams.get(vintage.getId());
		// The review panel shows only when the stored value is a non-empty list.
		reviewLayout.setVisibility(reviews instanceof java.util.List && !((java.util.List) reviews).isEmpty() ? View.VISIBLE : View.GONE);
		// A row per review: the reviewer's line with the stars. A tap on the row, or on its text (which takes
		// the touches on it), opens the review's comments.
		reviewExpandableTable.removeAllViews();
		if (reviews instanceof java.util.List) {
			for (Object item : (java.util.List) reviews) {
				// Each element is cast to ReviewBackend.
				ReviewBackend review = (ReviewBackend) item;
				View row = getLayoutInflater().inflate(R.layout.wine_list_review_row, reviewExpandableTable, false);
				SpannableTextView reviewText = row.findViewById(R.id.review_text);
				// The binder receives the current user's id and the vintage's year along with the
				// row's rating bar.
				ReviewTextBinder.bindReviewText(this, reviewText, review, (RatingBar) row.findViewById(R.id.review_rating_bar),
						CoreApplication.getCurrentUserId(), vintage.getYear());
				OpenCommentFeedClickListener openComments = new OpenCommentFeedClickListener(this, review);
				row.setOnClickListener(openComments);
				reviewText.setOnClickListener(openComments);
				reviewExpandableTable.addView(row);
			}
		}
	}

	/**
	 * Enabling attaches this activity as the click listener, and disabling removes it, so the
	 * enabled flag and the click handling stay in step.
	 */
	public final void setNextEnabled(boolean enabled) {
		nextButton.setEnabled(enabled);
		if (enabled) {
			nextButton.setOnClickListener(this);
		} else {
			nextButton.setOnClickListener(null);
		}

	}

	/**
	 * Same pairing as setNextEnabled, for the Previous button.
	 */
	public final void setPreviousEnabled(boolean enabled) {
		previousButton.setEnabled(enabled);
		if (enabled) {
			previousButton.setOnClickListener(this);
		} else {
			previousButton.setOnClickListener(null);
		}
	}

	/**
	 * Sends the selected match's text as the search term, the photo, and a one-element list
	 * holding the match under the "MenuScanFull" key. The place's local id is added when known,
	 * and find_wine when autofind is set. The answer comes back to onActivityResult as request 2.
	 */
	public final void openEditWine(boolean autofind) {

		if (selectedMatch != null) {
			Intent intent = new Intent(WineListResultActivity.this,
					EditWineForWineListActivity.class);
			intent.putExtra("from", "HomeFeedFragment");
			intent.putExtra("search_for", selectedMatch.getText());
			intent.putExtra("image", highResImage);

			ArrayList<MenuScanMatch<Vintage>> ml = new ArrayList<>();
			ml.add(selectedMatch);
			intent.putExtra("MenuScanFull", ml);

			if (place != null) {
				intent.putExtra("location", place.getLocal_id());
			}
			if (autofind) {
				intent.putExtra("find_wine", true);
			}
			startActivityForResult(intent, 2);
		}
	}

    @Override
    public final void onFacebookLoginResult(JSONObject me, boolean hasPermissions)
    {

    }

	public final void updateMatchVintage(long wine_id, String vintage_name) {
		// The match is captured when the call is made, so the response updates that match even if
		// the selection changes meanwhile.
		final MenuScanMatch<Vintage> target = selectedMatch;
		apiService.updateWineMenuScanMatch((long) menuScanId, target.getId(), wine_id, vintage_name,
                    new HashMap<>())
				.enqueue(new retrofit2.Callback<MenuScanMatch<VintageBackend>>() {
			@Override
			public final void onFailure(retrofit2.Call<MenuScanMatch<VintageBackend>> call, Throwable th) {}

			@Override
			public final void onResponse(retrofit2.Call<MenuScanMatch<VintageBackend>> call, Response<MenuScanMatch<VintageBackend>> response)
            {
                // Failures and unsuccessful responses are ignored.
                if (response.isSuccessful())
                {
                    MenuScanMatch<VintageBackend> menuScanMatch = response.body();
                    if (menuScanMatch != null)
                    {
                        // The returned vintage is saved locally before the match is updated, so
                        // later renders can load it from the database.
                        VintageUtils.saveVintage(menuScanMatch.getVintage(), false);
                        target.setId(menuScanMatch.getId());
                        target.setBoundingArea(menuScanMatch.getBoundingArea());
                        target.setLine(menuScanMatch.getLine());
                        target.setText(menuScanMatch.getText());
                        target.setVintage(menuScanMatch.getVintage());
                        // The adapter refresh and the reselection of selectedPosition redraw the
                        // list with the corrected match.
                        matchAdapter.notifyDataSetChanged();
                        wineListView.setSelection(selectedPosition);
                    }
                }
            }
		});
	}

	public final void init() {

		// A missing extra gives -1L, which stays -1 after the cast to int.
		menuScanId = (int) getIntent().getLongExtra("MenuScanFull", -1L);

		if (getIntent().hasExtra("MenuScanMatches")) {
			// Replaces the default empty list with the one passed in the intent.
			matches = (ArrayList) getIntent().getSerializableExtra("MenuScanMatches");
		}

		if (getIntent().hasExtra("location")) {
			// The place is loaded by the location extra's local id. Only a found place leads to
			// the editMenuScan request with the place's id, whose result ScanFullCallback ignores.
			place = DatabaseHelper.getPlaceDao().load(
					getIntent().getLongExtra("location", 0L));
			if (place != null) {
				retrofit2.Call<MenuScanFull> request = network2.ApiClient.getApi().editMenuScan((long) menuScanId,
						new HashMap<>(), place.getId());
				request.enqueue(new ScanFullCallback());
			}
		}

		dataHelper = new ReviewTextBinder();
	}

	/**
	 * The vintage id is not used. The current year of the selected match's vintage, when
	 * non-empty, is passed so the picker can start from it, and the answer returns as request 1.
	 */
	@Override
	public final void openSelectVintage(long vintageId) {
		Intent selectYearActivity = new Intent(WineListResultActivity.this,
				SelectVintageActivity.class);
		selectYearActivity.putExtra("from", "Analyzing");

		if (selectedMatch != null && selectedMatch.getVintage() != null) {
			String vintage_name = selectedMatch.getVintage().getYear();
			if (!TextUtils.isEmpty(vintage_name)) {
				selectYearActivity.putExtra("vintage_name", vintage_name);
			}
		}

		selectYearActivity.putExtra("with_animation", true);
		startActivityForResult(selectYearActivity, 1);
	}
}
