/*
 * Shows one wine style's leaderboard, either the country ranking or the friends ranking depending
 * on the "from" extra, with the user's own rank shown as a list header above it. onCreate first
 * calls init, which sets the user id, the sectioned adapter and the style id. It then reads the
 * stored UserWineStyle row to fill that header and starts one of the two loaders. Each loader
 * pages through its Retrofit endpoint, appends rows to its own list, keeps an own-rank marker row
 * at the tail and adds a section to the shared SectionedAdapter. The ViewFlipper moves to child 1
 * once data arrives and to child 2 on errors or when there is no connection.
 */
package com.soltator.activities;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import app.adapters.RankListAdapter;
import app.adapters.SectionedAdapter;
import app.ui.ConsumeTouchListener2;
import app.ui.WineStyleRankClickListener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.jsonModels.Rank;
import com.soltator.jsonModels.Ranks;
import com.soltator.jsonModels.WineStyleFriendsRankings;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import app.ui2.DateFormats;
import model.VintageUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Shows the wine style rank per country/friends
 */
public class WineStyleRankActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** Log tag */
	public final String logTag = "WineStyleRankActivity";

	// GUI
	public ListView listView;
	public Button retryButton;
	public TextView errorMessageView, tryAgainView;
	public ViewFlipper viewFlipper;

	// Rank items
	public SectionedAdapter rankAdapter;
	/**
	 * Replaced with a new instance over the whole list on every non-empty page, so it always wraps
	 * the full accumulated list.
	 */
	public RankListAdapter rankingsAdapter; // rank adapter for all sections
	/**
	 * Accumulate rows across pages, and each is used by only one of the two loaders.
	 */
	public final ArrayList<Rank> countryRankings = new ArrayList<Rank>();
	public final ArrayList<Rank> friendsRankings = new ArrayList<Rank>();
	/**
	 * Marker row kept at the tail of its list, and init gives it item_view_type 1; the friends
	 * marker gets 2.
	 */
	public final Rank countryOwnRank = new Rank(); // user's own rank
	public final Rank friendsOwnRank = new Rank(); // user's own rank in the friends list

	// GUI for own rank item
	public View ownRankView;
	public ImageView userPhotoView, userTypeView, rankBadgeView;
	public TextView userNameView, reviewsView, rankView;

	// Paging variables
	public int countryNextOffset = 0;
	/**
	 * Paging starts at offset 0 with limit 4, and the loaders change these only after a successful
	 * non-empty page, so a failed request is retried with the same values.
	 */
	public int countryLimit = 4;
	public int friendsNextOffset = 0;
	public int friendsLimit = 4;

	public long userId;
	public long styleId = 0L;
	/**
	 * Any value other than "country", including a missing extra, takes the friends path, because
	 * equalsIgnoreCase is called on the literal and so accepts null.
	 */
	public String description, source = "";
	/**
	 * Filled from the "rating_count" extra only for the country and friends sources.
	 */
	public int ratingCount = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		eventTracker.trackScreen("Android - Profile - Rank");
		setContentView(R.layout.rank);
		// Must run before the database query below, because init is what reads styleId from the
		// intent; called later, the query would filter on style 0.
		init();

		// GUI
		viewFlipper = findViewById(R.id.viewFlipper);
		listView = findViewById(R.id.listView);
		retryButton = findViewById(R.id.btnRetry);
		errorMessageView = findViewById(R.id.txtErrorMessage);
		tryAgainView = findViewById(R.id.txtTryAgain);

		String name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			getSupportActionBar().setSubtitle(name);
		}

		// Get intent from where the activity started. Can be "country" or "friends"
		source = getIntent().getStringExtra("from");

		// Sets up own rank's GUI
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so its LayoutParams are set explicitly before it is added as
		// a header.
		ownRankView = inflater.inflate(R.layout.rankings_own_rank_layout, null);
		ownRankView.setOnTouchListener(new ConsumeTouchListener2());

		userPhotoView = ownRankView.findViewById(R.id.imgUserPhoto);
		userPhotoView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());

		userTypeView = ownRankView.findViewById(R.id.userType_ImageView);
		rankBadgeView = ownRankView.findViewById(R.id.imgForRank_1);
		userNameView = ownRankView.findViewById(R.id.txtUserName);
		reviewsView = ownRankView.findViewById(R.id.txtReviews);
		rankView = ownRankView.findViewById(R.id.txtRank);
		TextView yourRankHeaderTxt = ownRankView.findViewById(R.id.txtYourRank);
		yourRankHeaderTxt.setText(getString(R.string.your_rank));
		try {
			// A 1-pixel height keeps the header practically invisible; it grows to 70dp further
			// down only when the current user is found.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
			ownRankView.setLayoutParams(params);
			listView.addHeaderView(ownRankView);
		} catch (Exception ex) {
			Log.e(logTag, "Exception: ", ex);
		}

		// Look up the user's stored ranking for this wine style
		UserWineStyle userWineStyle = null;
		try {
			QueryBuilder<UserWineStyle> qb = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
			qb.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), UserWineStyleDao.Properties.Style_id.eq(styleId));
			qb.limit(1);
			// unique returns null when no row matches, and any exception also leaves userWineStyle
			// null, so the rank fields simply stay empty.
			userWineStyle = qb.unique();
		} catch (Exception ex) {
			// ignored, the rank stays empty
		}

		// Both values stay null when there is no row or when the ranking for the chosen source is
		// missing.
		Integer currentRank = null, previousRank = null;
		if (userWineStyle != null) {
			if ("country".equalsIgnoreCase(source)) {
				if (userWineStyle.getCountryRanking() != null) {
					currentRank = userWineStyle.getCountryRanking().getCurrent_rank();
					previousRank = userWineStyle.getCountryRanking().getPrevious_rank();
				}
			} else {
				if (userWineStyle.getFriendsRanking() != null) {
					currentRank = userWineStyle.getFriendsRanking().getCurrent_rank();
					previousRank = userWineStyle.getFriendsRanking().getPrevious_rank();
				}
			}
		}

		try {
			// The English symbols make grouping use commas whatever the device locale, so 1234567
			// shows as "1,234,567". A null currentRank is not a Number, so format throws and the
			// catch blanks the text.
			DecimalFormat decimalPair = new DecimalFormat("###,###,###,###");
			decimalPair.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
			rankView.setText(decimalPair.format(currentRank));
		} catch (Exception ex) {
			rankView.setText("");
			Log.e(logTag, "Exception: ", ex);
		}

		// Format and show the badge stating the user rank change
		try {
			// Only NumberFormatException is caught here; any other exception from the call
			// propagates out of onCreate.
			DateFormats.setRankChangeIcon(rankBadgeView, currentRank, previousRank);
		} catch (NumberFormatException ex) {
			Log.e(logTag, "Exception: ", ex);
		}

		// Load the user's photo and name
		User currentUser = DatabaseHelper.getUserDao().load(userId);
		// userId was set in init to the current user. When that user is stored locally, the header
		// is grown to 70dp converted to pixels; otherwise it is kept at 1 pixel.
		if (currentUser != null) {
			int maxHeight = (int) ViewUtils.dipToPixelNew(this.getApplicationContext(), 70);
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, maxHeight);
			ownRankView.setLayoutParams(layoutParams);

			// Display the user photo
			Uri imageUri = null;
			// imageUri stays null when getImageUri returns null.
			if (VintageUtils.getImageUri(currentUser.getWineImage()) != null) {
				imageUri = VintageUtils.getImageUri(currentUser.getWineImage()) ;
			}
			RequestCreator request = Picasso.get().load(imageUri);
			request.fit();
			com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
			request.transform(PicassoHelper.profileImageTransformation);
			request.into(userPhotoView, null);
			// The badge is hidden first and shown only when is_featured is exactly true; null
			// counts as not featured.
			userTypeView.setVisibility(View.GONE);
			// Identify whether the user is featured
			Boolean isFeatured = currentUser.getIs_featured();
			if (isFeatured != null && isFeatured) {
				userTypeView.setVisibility(View.VISIBLE);
				userTypeView.setBackgroundResource(R.drawable.badge_small_featured);
			}

			userNameView.setText(currentUser.getAlias());

			// For the country and friends sources the text is the rating count from the intent,
			// and it is left as in the layout when that count is 0 or absent. For other sources
			// the user's ranking description is shown instead.
			if ("country".equalsIgnoreCase(source) || "friends".equalsIgnoreCase(source)) {
				ratingCount = getIntent().getIntExtra("rating_count", 0);
				if (ratingCount != 0) {
					reviewsView.setText(String.format(getString(R.string.country_ratings), ratingCount));
				}
			} else {
				if (currentUser.getRanking() != null) {
					reviewsView.setText(currentUser.getRanking().description);
				}

			}

		} else {
			AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1);
			ownRankView.setLayoutParams(layoutParams);
		}

		// The header was added before the adapter is set, and the adapter has no sections until a
		// loader responds.
		listView.setAdapter(rankAdapter);

		// Click listeners 
		retryButton.setOnClickListener(this);
		listView.setOnItemClickListener(new WineStyleRankClickListener(this));

		// Finally start loading the info according to where the activity has been called from: country or friends
		if (app.ui.AppUtils.isNetworkConnected()) {
			// When source is null, this falls through to the friends loader.
			if ("country".equalsIgnoreCase(source)) {
				loadCountryRankings();
			} else {
				loadFriendsRankings();
			}
		} else {
			// Display no connection view
			viewFlipper.setDisplayedChild(2);
		}

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ViewUtils.setActionBarTypeface(this);
	}

	@Override
	public final void onWebResponse(JSONObject json, boolean modifier) {

	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.wine_style_rank, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;

			case R.id.action_rank: {
				// The preference holds an index into the UserVisibility constants, so the default
				// of 0 selects the first constant. The resulting enum is passed to InfoActivity as
				// the "privacy" extra.
				int visibility = CoreApplication.instance.getSharedPrefs().getInt("pref_key_activity_visibility", 0);
				UserVisibility userVisibility = UserVisibility.values()[visibility];

				// Start activity
				Intent intent = new Intent(this, InfoActivity.class);
				intent.putExtra("privacy", userVisibility);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right_animation, R.anim.out_from_left_animation);
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	/** 
	 * Initialize the activity
	 */
	public final void init() {

		userId = CoreApplication.getCurrentUserId();

		rankAdapter = new SectionedAdapter(this);
		rankAdapter.separatorLayout = R.layout.list_header;
		rankAdapter.activityName = "RankActivity";
		countryOwnRank.item_view_type = 1;
		friendsOwnRank.item_view_type = 2;
		styleId = getIntent().getLongExtra("style_id", 0L);
	}

	@Override
	public final void finish() {
		// The result is set before super.finish so the caller receives RESULT_OK, and the exit
		// animation is applied after finishing.
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(R.anim.in_from_left_animation, R.anim.out_from_right_animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnRetry: {
				// Taps while offline do nothing, so the error view stays on screen.
				if (app.ui.AppUtils.isNetworkConnected()) {
					if ("country".equalsIgnoreCase(source)) {
						loadCountryRankings();
					} else {
						loadFriendsRankings();
					}
				}
				break;
			}
		}
	}

	/**
	 * Loads rank per country for a wine style
	 */
	public final void loadCountryRankings() {
		// The request uses the current offset and limit. These are advanced only in onResponse,
		// after a page has arrived with rows.
		apiService.getUserWineStyleCountryRank(userId, styleId, countryNextOffset, countryLimit).enqueue(
				new Callback<Ranks>() {
					@Override
					public final void onFailure(Call<Ranks> call, Throwable error) {
						showNetworkError(WineStyleRankActivity.this);
					}

					@Override
					public final void onResponse(Call<Ranks> call, Response<Ranks> response) {
						if (!response.isSuccessful()) {
							showNetworkError(WineStyleRankActivity.this);
							return;
						}

						Ranks ranks = response.body();
						// An empty page removes the marker and refreshes without changing the
						// flipper, so whatever child was showing stays.
						if ((ranks.getRankings() == null) || ranks.getRankings().isEmpty()) {
							if ((countryRankings != null) && countryRankings.contains(countryOwnRank)) {
								countryRankings.remove(countryOwnRank);
							}

							if (rankAdapter != null) {
								rankAdapter.notifyDataSetChanged();
							}

							return;
						}

						viewFlipper.setDisplayedChild(1);

						description = ranks.getDescription();

						ArrayList<Rank> mRankings = countryRankings;
						Rank mOwnRank = countryOwnRank;

						// Taking the marker out before appending makes it end up after the newly
						// added rows.
						if (mRankings.contains(mOwnRank)) {
							mRankings.remove(mOwnRank);
						}

						// First page: the request asked for 4 rows at offset 0, and the next
						// request will ask for 17 rows at offset 3.
						if (countryNextOffset == 0) {
							countryNextOffset = countryNextOffset + 3;
							countryLimit = countryLimit + 13;
							mRankings.addAll(ranks.getRankings());
							// With 4 rows returned, the fourth (index 3) is replaced by the
							// marker, leaving ranks 1 to 3 followed by the user's own row; with 3
							// or fewer, no marker is added.
							if (mRankings.size() > 3) {
								mRankings.remove(3);
								mRankings.add(mOwnRank);
							}
						} else {
							// Requests run as (0,4), (3,17), (20,20), (40,20) and so on. The
							// 17-row request covers positions 3 to 19, so the offset jumps to 20
							// after it and then grows by 20 each time.
							if (countryNextOffset < 20) {
								countryNextOffset = 20;
							} else {
								countryNextOffset = countryNextOffset + 20;
							}
							countryLimit = 20;
							mRankings.addAll(ranks.getRankings());
							// The marker is re-added only when the page held at least 17 rows; a
							// shorter page leaves it off the list.
							if (ranks.getRankings().size() >= 17) {
								mRankings.add(mOwnRank);
							}
						}

						if (!mRankings.isEmpty()) {
							rankingsAdapter = new RankListAdapter(WineStyleRankActivity.this, mRankings, userId);

							// The section title is the response description in upper case.
							rankAdapter.addSection(description.toUpperCase(), rankingsAdapter);
						}

						rankAdapter.notifyDataSetChanged();
					}
				});
	}


	/**
	 * Loads rank for friends for a wine style
	 */
	public final void loadFriendsRankings() {
		// Same paging and marker handling as loadCountryRankings, using the friends fields and a
		// fixed section title.
		apiService.getWineStyleFriendsRankings(userId, styleId, friendsNextOffset, friendsLimit).enqueue(
				new Callback<WineStyleFriendsRankings>() {
					@Override
					public final void onFailure(Call<WineStyleFriendsRankings> call, Throwable error) {
						showNetworkError(WineStyleRankActivity.this);
					}

					@Override
					public final void onResponse(Call<WineStyleFriendsRankings> call, Response<WineStyleFriendsRankings> response) {
						if (!response.isSuccessful()) {
							showNetworkError(WineStyleRankActivity.this);
							return;
						}

						WineStyleFriendsRankings ranks = response.body();
						if ((ranks.getRankings() == null) || ranks.getRankings().isEmpty()) {
							if ((friendsRankings != null) && friendsRankings.contains(friendsOwnRank)) {
								friendsRankings.remove(friendsOwnRank);
							}

							if (rankAdapter != null) {
								rankAdapter.notifyDataSetChanged();
							}

							return;
						}

						viewFlipper.setDisplayedChild(1);

						ArrayList<Rank> mRankings = friendsRankings;
						Rank mOwnRank = friendsOwnRank;

						if (mRankings.contains(mOwnRank)) {
							mRankings.remove(mOwnRank);
						}

						// First page: rows at offset 0 with limit 4; next request is 17 rows at
						// offset 3, then 20 rows each from offset 20.
						if (friendsNextOffset == 0) {
							friendsNextOffset = friendsNextOffset + 3;
							friendsLimit = friendsLimit + 13;
							mRankings.addAll(ranks.getRankings());
							if (mRankings.size() > 3) {
								mRankings.remove(3);
								mRankings.add(mOwnRank);
							}
						} else {
							if (friendsNextOffset < 20) {
								friendsNextOffset = 20;
							} else {
								friendsNextOffset = friendsNextOffset + 20;
							}
							friendsLimit = 20;
							mRankings.addAll(ranks.getRankings());
							// The marker returns only after a page of at least 17 rows.
							if (ranks.getRankings().size() >= 17) {
								mRankings.add(mOwnRank);
							}
						}

						if (!mRankings.isEmpty()) {
							rankingsAdapter = new RankListAdapter(WineStyleRankActivity.this, mRankings, userId);

							rankAdapter.addSection("Yours friends rank", rankingsAdapter);
						}

						rankAdapter.notifyDataSetChanged();
					}
				});
	}

	/**
	 * Shows the error view, with a server error or a no connection message
	 */
	public static void showNetworkError(WineStyleRankActivity activity) {
		// Static and given the activity, so both Retrofit callbacks can call it. Child 2 is the
		// error view, and its texts depend on connectivity at the time of the call: connected
		// shows the server-error strings, offline shows the no-connection strings.
		activity.viewFlipper.setDisplayedChild(2);
		if (app.ui.AppUtils.isNetworkConnected()) {
			activity.errorMessageView.setText(activity.getResources().getString(R.string.networkconnectivity_title));
			activity.tryAgainView.setText(activity.getResources().getString(R.string.networkconnectivity_desc));
		} else {
			activity.errorMessageView.setText(activity.getResources().getString(R.string.no_internet_connection));
			activity.tryAgainView.setText(activity.getResources().getString(R.string.try_again_when_you_are_online));
		}
	}
}
