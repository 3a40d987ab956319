/*
 * Binds one card describing the style of the shown vintage's wine, combining the style row from
 * the local database with the current user's record for that style. The user's ratings count picks
 * the ViewFlipper page: none shows the description and a pager of style facts, one to five shows a
 * shorter description, and more than five shows country and friends rankings. updateLevelView
 * turns the count and the user's level into an icon, hint text and progress. On reaching a level
 * threshold it sends an analytics event and stores a level-up row, after which later binds show
 * the next-level hint instead of the trophy. showNextLevelHint and setHintText finish that hint,
 * and bind stores userWineStyle and wineStyleLevel on the adapter for the steps after it.
 */
package app.minelor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapters.StableIdListAdapter;
import app.ui.AppHelpers;
import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.util.ViewFinder;
import analytics.Analytics;
import app.ui2.DateFormats;
import app.ui2.ExperimentSettings;

import com.viewpagerindicator.CirclePageIndicator;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Ranking;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.UserWineStyleDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyleFacts;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUp;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelUpDao;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.views.ExplorerProgress;
import com.soltator.views.SpannableTextView;

import java.util.List;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class WineStyleAdapter extends ConditionalAdapter {

	public final ExperimentSettings callback;
	public Vintage vintage = null;
	public final FragmentActivity activity;
	public UserWineStyle userWineStyle = null;
	public WineStyleLevel wineStyleLevel = null;
	/**
	 * Set once this adapter first attempts to insert a level-up row, so later binds in the trophy
	 * state do not insert again. It is reset if the insert throws, so a later bind retries.
	 */
	public boolean levelUpShown = false;

	public WineStyleAdapter(StableIdListAdapter stableIdListAdapter, FragmentActivity activity, Vintage vintage, final ExperimentSettings callback) {
		super(stableIdListAdapter);
		this.activity = activity;
		this.callback = callback;
		this.vintage = vintage;
	}

	// Opens the style page of the wine shown by this adapter
	public static void openStylePage(WineStyleAdapter adapter, boolean descriptionExpanded) {
		Context context = adapter.activity;
		Intent intent = new Intent(context, StylePageDetailActivity.class);
		// The style id comes from the vintage's local wine, so both must be non-null.
		// descriptionExpanded is sent under IS_DESCRIPTION_EXPANDED next to a fixed origin tag.
		intent.putExtra("object_id", adapter.vintage.getLocal_wine().getStyle_id());
		intent.putExtra("IS_DESCRIPTION_EXPANDED", descriptionExpanded);
		intent.putExtra("from", "AnalyzingActivity");
		context.startActivity(intent);
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		return new WineStyleHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wine_style_card, parent, false));
	}

	/**
	 * Recycled holders are rewritten each bind from the database rows. Text fields whose source
	 * value is empty are not set, so they keep what an earlier bind put there.
	 */
	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int positionIn) {
		String  styleName       	 = "";
		final Long styleId 	 = vintage.getLocal_wine().getStyle_id();
		WineStyle wineStyle    		 = DatabaseHelper.getWineStyleDao2().load(styleId);
		final WineStyleHolder mHolder 	= (WineStyleHolder) holder;

		// With no style id the method returns before touching the holder, leaving it as an earlier
		// bind left it.
		if (styleId == null) {
			return;
		}

		// Get user style data
		org.greenrobot.greendao.query.QueryBuilder userStyleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
		// Fetches the current user's row for this style; limit(1) with unique() yields that row,
		// or null when the user has none.
		userStyleQuery.where(AppHelpers.getCurrentUserEntity(UserWineStyleDao.Properties.User_id),
				new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(styleId)});
		userStyleQuery.limit(1);
		UserWineStyle userWineStyle2 = (UserWineStyle) userStyleQuery.unique();

		this.userWineStyle = userWineStyle2;
		// Stored on the adapter; with no user record there is no level, which later drives the
		// zero-rating paths.
		wineStyleLevel = userWineStyle != null ? userWineStyle.getWineStyleLevel() : null;

		mHolder.viewFlipper.setVisibility(View.VISIBLE);
		if (wineStyle != null) {
			mHolder.viewFlipper.setVisibility(View.VISIBLE);
			/*
			 * Set header
			 */

			// region
			if (!TextUtils.isEmpty(wineStyle.getRegional_name())) {
				mHolder.regionText.setText(wineStyle.getRegional_name());
			}

			// varietal
			if (!TextUtils.isEmpty(wineStyle.getVarietal_name())) {
				mHolder.varietalText.setText(wineStyle.getVarietal_name());
			}

			// style name
			if (!TextUtils.isEmpty(wineStyle.getName())) {
				styleName = wineStyle.getName();
			}

			// kicker (blurb)
			if (!TextUtils.isEmpty(wineStyle.getBlurb())) {
				mHolder.kickerText.setText(wineStyle.getBlurb());
			}

			// Tapping the header runs the expand listener, which gets both the adapter and this
			// holder.
			mHolder.titleContainer.setOnClickListener(new ExpandClickListener(this, mHolder));

			/*
			 * Rating & level stuff
			 */
			if (userWineStyle != null) {
				final int ratingsCount = userWineStyle.getRatings_count();

				float averageRating = userWineStyle.getRatings_average();
				// An average of 0 is treated as no rating yet; otherwise it is printed after the
				// avg_text label with one decimal, e.g. 3.86 becomes "3.9".
				if (averageRating != 0) {
					mHolder.ratingText.setText(String.valueOf(activity.getString(R.string.avg_text) + " " + String.format("%.1f", userWineStyle.getRatings_average())));
				} else {
					mHolder.ratingText.setText(R.string.wine_styles_yourrating);
				}

				// Page choice by count: 0 gives page 0, 3 gives page 1 and 6 gives page 2; a
				// negative count also falls through to page 2.
				if (ratingsCount == 0) {
					mHolder.viewFlipper.setDisplayedChild(0);
				}
				else if (ratingsCount > 0 && ratingsCount <= 5 ) {
					mHolder.viewFlipper.setDisplayedChild(1);
				}else{
					mHolder.viewFlipper.setDisplayedChild(2);
				}

				updateLevelView(ratingsCount, mHolder.levelText, wineStyleLevel, mHolder.ratingImage, userWineStyle.getStyle_id(), mHolder.expProgress, mHolder.levelInfoContainer);
			} else {
				mHolder.viewFlipper.setDisplayedChild(0);
				// With no user record, the first page is shown and the level view is driven with
				// zero ratings, which takes its instructions branch.
				updateLevelView(0, mHolder.levelText, null, mHolder.ratingImage, null, mHolder.expProgress, mHolder.levelInfoContainer);
			}

			/*
			 * 0 Ratings - shows style description and characteristics
			 */
			if (mHolder.viewFlipper.getDisplayedChild() == 0) {

				// Page 0: the description gets full width and up to seven lines, above the facts
				// pager.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mHolder.styleDescription.setLayoutParams(params);
				mHolder.styleDescription.setMaxLines(7);

				// A recycled holder still carries the listener from its previous bind; removing it
				// first keeps one listener on the pager instead of one more per bind.
				if (mHolder.pageChangeListener != null) {
					mHolder.viewPager.removeOnPageChangeListener(mHolder.pageChangeListener);
				}
				PageChangeListener pageChangeListener = new PageChangeListener(this);
				mHolder.pageChangeListener = pageChangeListener;
				mHolder.viewPager.addOnPageChangeListener(pageChangeListener);

				// Description
				if (!TextUtils.isEmpty(wineStyle.getDescription())) {
					mHolder.styleDescription.setText(wineStyle.getDescription());
					mHolder.styleDescription.setOnClickListener(new SectionToggleClickListener(this));
				}

				// Characteristics
				if (wineStyle.getWineStyleFactsList() != null && wineStyle.getWineStyleFactsList().size() > 0){
					mHolder.viewFlipper.setVisibility(View.VISIBLE);
					List<WineStyleFacts> wineStyleFactses = wineStyle.getWineStyleFactsList();
					WineStylePagerAdapter adapter = new WineStylePagerAdapter(this, wineStyleFactses);
					mHolder.viewPager.setAdapter(adapter);
					mHolder.pageIndicator.setViewPager(mHolder.viewPager);
				} else {
					mHolder.viewFlipper.setVisibility(View.GONE);
				}

			}

			/*
			 * 1-5 Ratings - shows style description only
			 */
			else if (mHolder.viewFlipper.getDisplayedChild() == 1) {

				// Page 1: full width and three lines of description; this section and the flipper
				// are hidden when the style has no description.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mHolder.ratingOneText.setLayoutParams(params);
				mHolder.ratingOneText.setMaxLines(3);

				if (!TextUtils.isEmpty(wineStyle.getDescription())){

					mHolder.ratingOneContainer.setVisibility(View.VISIBLE);
					mHolder.viewFlipper.setVisibility(View.VISIBLE);

					// Description
					if (!TextUtils.isEmpty(wineStyle.getDescription())) {
						mHolder.ratingOneText.setText(wineStyle.getDescription());
						mHolder.ratingOneText.setOnClickListener(new SectionShowClickListener(this));
					}
				} else {
					mHolder.ratingOneContainer.setVisibility(View.GONE);
					mHolder.viewFlipper.setVisibility(View.GONE);
				}
			}

			/*
			 * 6 or more Ratings - rankings
			 */
			else if (mHolder.viewFlipper.getDisplayedChild() == 2) {
				// Page 2 is chosen only inside the branch where a user record exists, so the check
				// below always passes here.
				mHolder.viewFlipper.setVisibility(View.VISIBLE);

				if (userWineStyle != null) {

					Ranking countryRanking = userWineStyle.getCountryRanking();

					if (countryRanking != null) {

						mHolder.countryRankContainer.setVisibility(View.VISIBLE);
						int rank = countryRanking.getCurrent_rank();
						// A rank of 0 counts as no ranking and hides the country row. Otherwise
						// the current and previous ranks are saved as strings in app preferences,
						// and a null previous rank is saved as "null" by String.valueOf.
						if (rank != 0) {
							CoreApplication.instance.getPreferences().edit().putString("ranking_country", String.valueOf(countryRanking.getCurrent_rank())).apply();
							Integer prevRank = countryRanking.getPrevious_rank();
							CoreApplication.instance.getPreferences().edit().putString("previous_ranking_country", String.valueOf(prevRank)).apply();
							String rankString = String.format(
									activity.getString(R.string.wine_style_rank_with_placement),
									countryRanking.getCurrent_rank(),
									DateFormats.getPlacement(activity, countryRanking.getCurrent_rank()));
							mHolder.countryRankText.setText(rankString);
							// The country code comes from the pref_key_country preference, "us"
							// when unset, and is uppercased for the label.
							String yourcountryRankString = String.format(activity.getString(R.string.winestyle_your_rank_in_country), CoreApplication.instance.getPreferences().getString("pref_key_country", "us").toUpperCase());
							mHolder.yourCountryRankText.setText(yourcountryRankString);

							// Both branches give the ratings count, so rating always equals
							// getRatings_count().
							int rating;
							if (userWineStyle.getRatings_count() != 0){
								rating = userWineStyle.getRatings_count();
							} else {
								rating = 0;
							}
							mHolder.countryRankContainer.setOnClickListener(new WineStyleRankClickListener(this,styleId, styleName, rating));
						} else {
							mHolder.countryRankContainer.setVisibility(View.GONE);
						}
					} else {
						mHolder.countryRankContainer.setVisibility(View.GONE);
					}

					Ranking friendsRanking = userWineStyle.getFriendsRanking();

					if (friendsRanking != null) {

						int rank = friendsRanking.getCurrent_rank();
						// Same rank-0 rule as the country row, using the friends keys in
						// preferences. A ranked user sees the rank text instead of the placeholder
						// image.
						if (rank != 0) {
							CoreApplication.instance.getPreferences().edit().putString("ranking_friend", String.valueOf(friendsRanking.getCurrent_rank())).apply();
							Integer prevRank = friendsRanking.getPrevious_rank();
							CoreApplication.instance.getPreferences().edit().putString("previous_ranking_friend", String.valueOf(prevRank)).apply();

							mHolder.friendsRankText.setVisibility(View.VISIBLE);
							mHolder.friendsRankImage.setVisibility(View.GONE);
							mHolder.friendsRankText.setText(String.format(activity.getString(R.string.wine_style_rank_with_placement),
									friendsRanking.getCurrent_rank(),
									DateFormats.getPlacement(activity, friendsRanking.getCurrent_rank())));
							mHolder.yourFriendsRankText.setText(activity.getString(R.string.winestyle_your_rank_among_your_friends));

							int rating;
							if (userWineStyle.getRatings_count() != 0){
								rating = userWineStyle.getRatings_count();
							} else {
								rating = 0;
							}

							mHolder.friendsRankContainer.setOnClickListener(new StyleRankClickListener(this,styleId, styleName, rating));
						} else {
							// Rank 0 means no friends ranking: the image and an add-friends prompt
							// are shown, and a tap goes to FindFriendsClickListener.
							mHolder.friendsRankText.setVisibility(View.GONE);
							mHolder.friendsRankImage.setVisibility(View.VISIBLE);
							mHolder.friendsRankText.setText("");
							mHolder.yourFriendsRankText.setText(activity.getString(R.string.add_friends_to_compare_wine_style_experience));
							mHolder.friendsRankContainer.setOnClickListener(new FindFriendsClickListener(this));
						}
					} else {
						// A missing friends ranking shows the same prompt but attaches
						// AnalysisContinueListener instead.
						mHolder.friendsRankText.setVisibility(View.GONE);
						mHolder.friendsRankImage.setVisibility(View.VISIBLE);
						mHolder.friendsRankText.setText("");
						mHolder.yourFriendsRankText.setText(activity.getString(R.string.add_friends_to_compare_wine_style_experience));
						mHolder.friendsRankContainer.setOnClickListener(new AnalysisContinueListener(this));
					}
				}
			}
		}
	}

	/**
	 * Chooses a state from ratingsLeft, the level threshold minus rateCount. With a threshold of
	 * 10: 7 ratings leave 3 and show the plural hint, 9 leave 1 and show the singular hint, 10
	 * leave 0 and enter the level-up state, and 12 leave -2 and hint at the next level. A count of
	 * 0 always shows the instructions. Null view arguments are skipped, except levelTextContainer,
	 * which setHintText uses directly.
	 */
	public final void updateLevelView(int rateCount, TextView levelText, WineStyleLevel wineStyleLevel, ImageView ratingImage, Long styleIdNonNull, ExplorerProgress progressBar, View levelTextContainer) {

		int ratingsLeft = 0;
		boolean levelUp = false;
		if (ratingImage != null) ratingImage.setVisibility(View.VISIBLE);
		String nextLevelName = "";

		// A failure while reading the level is only logged. Whatever was read before it stays, and
		// ratingsLeft stays 0 if the threshold was not read.
		if (wineStyleLevel != null){
			try {
				nextLevelName = wineStyleLevel.getName();
				ratingsLeft = wineStyleLevel.getThresholds_ratings_count() - rateCount;
			} catch (Exception e) {
				Log.e("d1", "Exception: " + e);
			}
		}

		if (rateCount == 0) {
			if (ratingImage != null) ratingImage.setImageDrawable(androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(CoreApplication.instance, R.drawable.small_info));
			if (levelText != null) {
				levelText.setVisibility(View.VISIBLE);
				levelText.setText(activity.getString(R.string.wine_styles_instrctions));
			}
		} else if (wineStyleLevel != null && ratingsLeft == 0) {

			// The user's ratings for this style are read again here only to be reported with the
			// analytics event.
			int wineSoltatorRatings = 0;
			Vintage myvintage = this.vintage;
			Wine localWine = myvintage.getLocal_wine();
			Long styleId;
			if (localWine != null) {
				styleId = localWine.getStyle_id();
			} else {
				styleId = null;
			}
			// Level ids 1 to 4 map to fixed names for the event; any other id sends an empty
			// string.
			String level = wineStyleLevel.getId() == 1 ? "Explorer" : wineStyleLevel.getId() == 2 ? "Enthusiast" :
                    wineStyleLevel.getId() == 3 ? "Expert" : wineStyleLevel.getId() == 4 ? "Ambassador" : "";

			if (styleId != null) {
				org.greenrobot.greendao.query.QueryBuilder userStyleQuery = DatabaseHelper.getUserWineStyleDao2().queryBuilder();
				userStyleQuery.where(UserWineStyleDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()),
						new org.greenrobot.greendao.query.WhereCondition[]{UserWineStyleDao.Properties.Style_id.eq(styleId)});
				userStyleQuery.limit(1);
				UserWineStyle userStyle = (UserWineStyle) userStyleQuery.unique();

				if (userStyle != null) {
					wineSoltatorRatings = userStyle.getRatings_count();
				}
			}

			AnalyticsTracker analyticsTracker = ((TrackerProvider)ViewFinder.getEntryPoint(CoreApplication.instance,TrackerProvider.class)).getTracker();
			// The event is sent on every bind that reaches this state, together with the tracker's
			// running count for the same event.
			Integer adenaeventCount = analyticsTracker.getCount(Analytics.AnalyticsEvent.WINESTYLE_ACTIVATIONS_LEVELUP);
			try {
				Analytics
						.getInstance()
						.track(Analytics.AnalyticsEvent.WINESTYLE_ACTIVATIONS_LEVELUP,
								"winestyle",
								"",
								"winestyle_ratings", wineSoltatorRatings,
								"new_level", level,
								"Event occurences", adenaeventCount);
			} catch (Exception e) {
				Log.e("d1", "error", e);
			}

			// A stored level-up row for this style and level means the level-up was already shown;
			// a failed query is logged and treated as no row.
			WineStyleLevelUp wineStyleLevelUp = null;
			try {
				org.greenrobot.greendao.query.QueryBuilder levelUpQuery = DatabaseHelper.getDaoSession().getWineStyleLevelUpDao().queryBuilder();
				levelUpQuery.where(WineStyleLevelUpDao.Properties.Style_id.eq(styleIdNonNull),
						new org.greenrobot.greendao.query.WhereCondition[]{WineStyleLevelUpDao.Properties.Level_id.eq(wineStyleLevel.getId())});
				wineStyleLevelUp = (WineStyleLevelUp) levelUpQuery.unique();
			} catch (Exception e) {
				Log.e("d1", "Exception: ", e);
			}

			// With no row yet, the trophy and congratulations are shown and levelUp is flagged for
			// the progress bar.
			if (wineStyleLevelUp == null) {

				if (ratingImage != null) {
					ratingImage.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(CoreApplication.instance, R.drawable.trophy));
				}
				if (levelText != null && !TextUtils.isEmpty(nextLevelName)) {
					levelText.setVisibility(View.VISIBLE);
					levelText.setText(String.format(activity.getString(R.string.wine_styles_congratulations), nextLevelName));
				}

				levelUp = true;

				// The row is inserted at most once per adapter, so the next bind finds it and goes
				// to the next-level hint instead of the trophy.
				if (!levelUpShown){
					levelUpShown = true;
					try {
						wineStyleLevelUp = new WineStyleLevelUp();
						wineStyleLevelUp.setAnimated(true);
						wineStyleLevelUp.setLevel_id(wineStyleLevel.getId());
						wineStyleLevelUp.setStyle_id(styleIdNonNull);
						DatabaseHelper.getDaoSession().getWineStyleLevelUpDao().insertOrReplace(wineStyleLevelUp);

					} catch (Exception e) {
						levelUpShown = false;
					}
				}

			} else {
				// Once the level-up is recorded, the card moves on to hinting at the following
				// level.
				showNextLevelHint(rateCount, levelText, wineStyleLevel, ratingImage, levelTextContainer);
			}
		} else {

			// ratingsLeft is negative only when a level was read, so showNextLevelHint always gets
			// a non-null level here. With no level, ratingsLeft is 0 and the plural hint below is
			// shown with "0" and an empty name.
			if (ratingsLeft < 0) {
				showNextLevelHint(rateCount, levelText, wineStyleLevel, ratingImage, levelTextContainer);
			} else {
				if (ratingImage != null)
					ratingImage.setImageDrawable(androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(CoreApplication.instance, R.drawable.small_info));
				if (levelText != null) {
					if (ratingsLeft == 1) {
						setHintText(levelText, rateCount, ratingsLeft, nextLevelName,  R.string.wine_styles_instrctions_more_singular, levelTextContainer );
						// One rating short of the threshold, any stored level-up row for this
						// level is deleted, so reaching the threshold again shows the trophy anew.
						try {
							org.greenrobot.greendao.query.QueryBuilder levelUpQuery = DatabaseHelper.getDaoSession().getWineStyleLevelUpDao().queryBuilder();
							levelUpQuery.where(WineStyleLevelUpDao.Properties.Style_id.eq(styleIdNonNull),
									new org.greenrobot.greendao.query.WhereCondition[]{WineStyleLevelUpDao.Properties.Level_id.eq(wineStyleLevel.getId())});
							WineStyleLevelUp wineStyleLevelUp = (WineStyleLevelUp) levelUpQuery.unique();

							if (wineStyleLevelUp != null) {
								wineStyleLevelUp.setAnimated(false);
								DatabaseHelper.getDaoSession().getWineStyleLevelUpDao().delete(wineStyleLevelUp);
							}
						} catch (Exception e) {
							Log.e("d1", "Exception: ", e);
						}
					} else {
						setHintText(levelText, rateCount, ratingsLeft, nextLevelName, R.string.wine_styles_instrctions_more, levelTextContainer );
					}
				}
			}
		}

		// levelUp is true only in the trophy case, so the bar hears of a level-up only then.
		if (progressBar != null ) {
			progressBar.setProgress(rateCount,levelUp);
		}
	}

	/**
	 * The hint is shown only up to 25 ratings; at 30 the container stays hidden and the text is
	 * left unchanged. The format receives ratingsLeft as a string and the level name as its two
	 * arguments.
	 */
	public final void setHintText(TextView levelText, int rateCount, int ratingsLeft, String nextLevelName, int stringId, View levelTextContainer){
		levelTextContainer.setVisibility(View.GONE);
		if (rateCount <= 25) {
			levelTextContainer.setVisibility(View.VISIBLE);
			levelText.setVisibility(View.VISIBLE);
			levelText.setText(String.format(activity.getString(stringId), String.valueOf(ratingsLeft), nextLevelName));
		}
	}

	/**
	 * Looks up the level whose id is one above the current one and counts the ratings left against
	 * its threshold; e.g. 12 ratings with a next threshold of 30 gives a hint of 18. When no level
	 * with that id exists, both the icon and the text are hidden.
	 */
	public final void showNextLevelHint(int rateCount, TextView levelText, WineStyleLevel wineStyleLevel, ImageView ratingImage, View levelTextContainer) {
		long nextLevelId = wineStyleLevel.getId() + 1;

		org.greenrobot.greendao.query.QueryBuilder nextLevelQuery = DatabaseHelper.getDaoSession().getWineStyleLevelDao().queryBuilder();
		nextLevelQuery.where(WineStyleLevelDao.Properties.Id.eq(nextLevelId), new org.greenrobot.greendao.query.WhereCondition[0]);
		WineStyleLevel nextLevel = (WineStyleLevel) nextLevelQuery.unique();

		try {
			if (nextLevel != null) {

				String nextLevelName = nextLevel.getName();

				int ratingsLeft = nextLevel.getThresholds_ratings_count() - rateCount;

				if (ratingImage != null)
					ratingImage.setImageDrawable(androidx.appcompat.widget.AppCompatDrawableManager.get().getDrawable(CoreApplication.instance, R.drawable.small_info));

				if (levelText != null) {
					setHintText(levelText, rateCount, ratingsLeft, nextLevelName,  R.string.wine_styles_instrctions_more, levelTextContainer);
				}

			} else {
				if (ratingImage != null) ratingImage.setVisibility(View.GONE);
				if (levelText != null) levelText.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			Log.e("d1", "Exception: " + e);
		}
	}

	/**
	 * Views are found once per holder; field initializers run after super(itemView), so itemView
	 * is already set. pageChangeListener remembers the listener added in the last bind so the next
	 * bind can remove it.
	 */
	public static final class WineStyleHolder extends RecyclerView.ViewHolder {
		// ONE TIME SETUP
		public final ViewFlipper viewFlipper            = itemView.findViewById(R.id.viewFlipperWineStyle);
		public final TextView regionText                = itemView.findViewById(R.id.winestyleRegion);
		public final TextView varietalText              = itemView.findViewById(R.id.winestyletype);
		public final TextView kickerText                = itemView.findViewById(R.id.txtKicker);

		public final View titleContainer                = itemView.findViewById(R.id.llForTitleDescAndCharacteristics);
		public final TextView descriptionExpanded       = itemView.findViewById(R.id.txtDescriptionExpanded);
		public final TextView ratingOneDescription      = itemView.findViewById(R.id.txtDescriptionExpandedratingone);
		public final TextView ratingText                = itemView.findViewById(R.id.winestyleRatingtxt);
		public final TextView levelText                 = itemView.findViewById(R.id.winestyleleveltxt);
		public final ImageView ratingImage              = itemView.findViewById(R.id.imgrating);
		public final TextView  styleDescription         = itemView.findViewById(R.id.txtStyleDescription);
		public final ViewPager viewPager                = itemView.findViewById(R.id.viewFlipperWithIndicatorLayout);
		public final CirclePageIndicator pageIndicator  = itemView.findViewById(R.id.indicator);
		public final LinearLayout ratingOneContainer    = itemView.findViewById(R.id.llwinestyleratingone);
		public final TextView ratingOneText             = itemView.findViewById(R.id.txtDescriptionratingone);

		public final LinearLayout countryRankContainer  = itemView.findViewById(R.id.OverallRankInCountry);
		public final LinearLayout friendsRankContainer  = itemView.findViewById(R.id.RankAmongstFriends);
		public final SpannableTextView countryRankText  = itemView.findViewById(R.id.txtOverallRankInCountry);
		public final TextView yourCountryRankText       = itemView.findViewById(R.id.txtYourRankInCountry);
		public final SpannableTextView friendsRankText  = itemView.findViewById(R.id.txtRankAmongstFriends);
		public final ImageView friendsRankImage  		 = itemView.findViewById(R.id.imageforrating);
		public final TextView yourFriendsRankText       = itemView.findViewById(R.id.txtYourRankAmongYourFriends);

		public final ExplorerProgress expProgress       = itemView.findViewById(R.id.expEmptyProgress);
		public final View levelInfoContainer            = itemView.findViewById(R.id.level_info_container);
		PageChangeListener pageChangeListener           = null;


		public WineStyleHolder(View itemView) {
			super(itemView);
		}
	}

};
