/*
 * Shows one vintage's collection screen: a header with the wine's picture, names, region, ratings
 * and bottle count, above a list of the user's cellar history rows for that vintage, newest first.
 * onCreate resolves the user's own vintage record and the vintage from the launching intent's
 * extras, fills the header and loads the list. The drink and add buttons open
 * MyCellarTransactionsActivity for a result. onActivityResult and the EventBus handlers then
 * reload the user vintage, refresh the counts and requery the list. Leaving through back or the
 * home button returns the clamped bottle count to the caller, with RESULT_OK if a transaction
 * succeeded.
 */
package com.soltator.activities;

import app.ui.AppHelpers;
import app.ui.CellarDialogClickListener;
import app.ui.CellarItemClickListener;

import app.adapters.CellarHistoryAdapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserCellar;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.ViewUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import soltator.database.DatabaseHelper;

import app.holders.IdPairParams;
import app.holders.LongWrapper;

import org.greenrobot.eventbus.Subscribe;

import on.DisplayFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.jobs.CellarActionJob;

import app.locale.LocaleProvider;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.web.app.R;

import app.ui2.UriUtils;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

/**
 * Acts as its own click listener, so the header's drink and add buttons share one onClick.
 */
public class MyCellarActivity extends BaseFragmentActivity implements View.OnClickListener {
	// Vintage parameters
	public LinearLayout headerView;
	public TextView quantityTextView;
	public TextView bottlesTextView;
	public TextView drinkTextView;
	public TextView addTextView;
	public TextView cellarCountTextView;
	public Vintage vintage;
	/**
	 * Zero means no label. It is set only when the launch extras carry local_label_id, and only
	 * openAddToCollection forwards it.
	 */
	public long localLabelId;

	// Cellars parameters
	public ListView listView;
	public CellarHistoryAdapter cellarAdapter;
	/**
	 * Bottle count sent back as "cellar" on back. It is never negative, and is only recomputed in
	 * onCreate, openDrinkTransaction and onActivityResult.
	 */
	public int cellarCount;
	/**
	 * Fallback bottle count used when there is no user vintage or its count is negative.
	 */
	public static final int DEFAULT_COUNT = 0;
	public ProgressBar progressBar;

	/**
	 * The current user's record for this vintage, or null when none is found, so each use checks
	 * for null. It is loaded in onCreate, or later from a transaction result or an IdPairParams
	 * event.
	 */
	public UserVintage userVintage;
	/**
	 * Set only when a transaction screen returns RESULT_OK with data; onBackPressed turns it into
	 * the result code.
	 */
	public boolean resultChanged;

    public final String TAG = "MyCellarActivity";

	@Override public final void onWebResponse(JSONObject jsonObject, boolean fromNetwork) {
	}

	/**
	 * Replaces the adapter's whole contents with the user cellar rows matched through the vintage,
	 * newest created first, so repeated calls never duplicate rows.
	 */
	public final void reloadCellars() {
		final QueryBuilder<UserCellar> queryBuilder = DatabaseHelper.getUserCellarDao2().queryBuilder();
		queryBuilder.where(AppHelpers.getVintageById(vintage, UserCellarDao.Properties.Local_cellar_id));
		queryBuilder.orderDesc(UserCellarDao.Properties.Created_at);
		final List<UserCellar> userCellars = queryBuilder.list();
		cellarAdapter.clear();
		cellarAdapter.addAll(userCellars);
		cellarAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens the transaction screen with request code 2, which onActivityResult handles as an add.
	 * The user vintage and label ids are sent only when known. When history is true, userCellar
	 * must be non-null because its id is read.
	 */
	public final void openAddToCollection(UserCellar userCellar, boolean history) {
        eventTracker.trackScreen("Android - Wine Page - Add to Collection");
		final Intent transactionIntent = new Intent(MyCellarActivity.this, MyCellarTransactionsActivity.class);
		transactionIntent.putExtra("VINTAGE_ID", vintage.getId());
		if (userVintage != null) {
			transactionIntent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		}
		if (localLabelId != 0L) {
			transactionIntent.putExtra("local_label_id", localLabelId);
		}
		transactionIntent.putExtra("from", "add_wine");
		if (history) {
			transactionIntent.putExtra("history_cellar", userCellar.getId());
		}
		startActivityForResult(transactionIntent, 2);
		overridePendingTransition(R.anim.in_from_bottom, R.anim.steady_animation);
	}

	/**
	 * Opens the transaction screen with request code 1 for drinking bottles, but only when there
	 * is something to drink or a history row is given; otherwise it shows a message instead.
	 */
	public final void openDrinkTransaction(UserCellar userCellar, boolean history) {
		final Intent transaction = new Intent(this, MyCellarTransactionsActivity.class);
		transaction.putExtra("VINTAGE_ID", vintage.getId());
		if (userVintage != null) {
			transaction.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		}
		transaction.putExtra("from", "add_wine");
		if (history) {
			transaction.putExtra("history_cellar", userCellar.getId());
		}
		// Example: a user vintage with count -2 clamps to 0, and with history false the message is
		// shown; a count of 3 launches the screen.
		cellarCount = userVintage != null ? userVintage.getCellar_count() : 0;
		cellarCount = (cellarCount < 0) ? 0 : cellarCount;
		if (cellarCount > 0 || history) {
			// Overwrites the add_wine value put above, so the launched screen always sees
			// drink_wine.
			transaction.putExtra("from", "drink_wine");
			startActivityForResult(transaction, 1);
			overridePendingTransition(R.anim.in_from_bottom, R.anim.steady_animation);
		} else {
			showMessage(getResources().getString(R.string.mycollection_no_avaliable));
		}
	}

	/**
	 * Hides the header badge when the count is below 1, e.g. 0 or a negative value, and shows the
	 * number otherwise. Without a user vintage nothing is touched.
	 */
	public final void updateCellarCount() {
		if (userVintage != null) {
			quantityTextView.setText(String.valueOf(userVintage.getCellar_count()));
			int count = userVintage.getCellar_count();
			if (count < 1) {
				cellarCountTextView.setVisibility(View.GONE);
			} else {
				cellarCountTextView.setVisibility(View.VISIBLE);
				cellarCountTextView.setText(String.valueOf(userVintage.getCellar_count()));
			}
			headerView.invalidate();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Drink result: acts only on RESULT_OK with data. A missing user vintage is loaded from
		// the returned local id, and the reset flag rereads an existing one from the database.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Lets the caller know that the collection changed.
					resultChanged = true;
					if (userVintage == null) {
						final long userVintageId = data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
						userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
					}
					if (data.getBooleanExtra("reset", false) && userVintage != null) {
						userVintage.refresh();
					}
				}
			}
		} else if (requestCode == 2) {
			// Add result: the success path matches the drink case. A canceled result may carry an
			// error text to show in a dialog.
			if (data != null) {
				if (resultCode == RESULT_OK) {
					// Lets the caller know that the collection changed.
					resultChanged = true;
					if (userVintage == null) {
						long userVintageId = data.getLongExtra("LOCAL_USER_VINTAGE_ID", 0L);
						userVintage = DatabaseHelper.getUserVintageDao2().load(userVintageId);
					}
					if (data.getBooleanExtra("reset", false) && userVintage != null) {
						userVintage.refresh();
					}
				} else if (resultCode == 0) {
					String message = data.getStringExtra("error_message");
					if (!TextUtils.isEmpty(message)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.app_name);
						builder.setMessage(message);
						builder.setNegativeButton(android.R.string.ok, new CellarDialogClickListener(0));
						builder.show();
					}
				}
			}
		}
		// Runs for every request code, even failed ones, so the header count, cached cellarCount
		// and list always reflect the current database state.
		if (userVintage != null) {
			quantityTextView.setText(String.valueOf(userVintage.getCellar_count()));
		}
		updateCellarCount();
		cellarCount = userVintage != null ? userVintage.getCellar_count() : DEFAULT_COUNT;
		cellarCount = (cellarCount < 0) ? DEFAULT_COUNT : cellarCount;
		reloadCellars();
	}

	@Override
	public final void onBackPressed() {
		final Intent intent = new Intent();
		intent.putExtra("cellar", cellarCount);

		if (userVintage != null) {
			intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		}

		// The extras are sent either way, but the caller gets RESULT_OK only if some transaction
		// succeeded during this visit.
		setResult(resultChanged ? RESULT_OK : RESULT_CANCELED, intent);
		finish();
	}

	@Override public void onClick(View v) {
		// Taps are ignored while the progress bar is showing.
		if (progressBar.getVisibility() == View.VISIBLE) {
			return;
		}
		switch (v.getId()) {
			case R.id.drink_textview:
				openDrinkTransaction(null, false);
				break;
			case R.id.add_textview:
				openAddToCollection(null, false);
				break;
		}
	}

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        eventTracker.trackScreen("Android - Wine Page - My Collection");
		// Creating the view.
		setContentView(R.layout.my_collection_layout);

		final Bundle extras = getIntent().getExtras();
		// Without extras there is no vintage to show, so the screen closes at once.
		if (extras == null) {
			supportFinishAfterTransition();
			return;
		}

		long vintageId = extras.getLong("VINTAGE_ID", 0L);

		FirebaseCrashlytics.getInstance().setCustomKey("vintageId", vintageId);
		// A user vintage found by local id overrides the passed VINTAGE_ID with its own vintage
		// id, keeping the two records consistent.
		if (extras.containsKey("LOCAL_USER_VINTAGE_ID")) {
			final long local_user_vintage_id = extras.getLong("LOCAL_USER_VINTAGE_ID", 0L);
			FirebaseCrashlytics.getInstance().setCustomKey("ARG_LOCAL_USER_VINTAGE_ID", local_user_vintage_id);
			userVintage = DatabaseHelper.getUserVintageDao2().load(local_user_vintage_id);
			if (userVintage != null && userVintage.getVintage_id() != null) {
				vintageId = userVintage.getVintage_id();
			}
		}

		// Fallback: takes one of the current user's records for this vintage that has a nonzero
		// bottle count; it stays null if none exists.
		if (userVintage == null) {
			final QueryBuilder<UserVintage> qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
			qb.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), UserVintageDao.Properties.Vintage_id.eq(vintageId), UserVintageDao.Properties.Cellar_count.notEq(0));
			qb.limit(1);
			userVintage = qb.unique();
		}

		vintage = DatabaseHelper.getVintageDao2().load(vintageId);

		// Everything below reads the vintage, so a missing one closes the screen.
		if (vintage == null) {
			Log.e(TAG, "no vintage" );
			supportFinishAfterTransition();
			return;
		}
		if (extras.containsKey("local_label_id")) {
			localLabelId = extras.getLong("local_label_id", 0L);
			FirebaseCrashlytics.getInstance().setCustomKey("ARG_LOCAL_LABEL_ID", localLabelId);
		}

		listView = findViewById(R.id.listView);
		final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated against the list without attaching, so it can be added as a list header later.
		headerView = (LinearLayout) layoutInflater.inflate(R.layout.my_collection_drink_add_section, listView, false);
		drinkTextView = headerView.findViewById(R.id.drink_textview);
		addTextView = headerView.findViewById(R.id.add_textview);
		quantityTextView = headerView.findViewById(R.id.quantity_textview);
		bottlesTextView = headerView.findViewById(R.id.bottles_textview);
		final View overflow = headerView.findViewById(R.id.overflow);
		overflow.setVisibility(View.GONE);
		progressBar = findViewById(R.id.progressBar);
		cellarCountTextView = headerView.findViewById(R.id.cellar_count_textView);
		drinkTextView.setOnClickListener(this);
		addTextView.setOnClickListener(this);
		listView.setOnItemClickListener(new CellarItemClickListener(this));

		final LinearLayout wine_list_item = headerView.findViewById(R.id.mywinelist_item_parent_layout);
		wine_list_item.setEnabled(false);
		final ImageView thumbnailImg = headerView.findViewById(R.id.wine_imageview);
		final TextView TvWineryname = headerView.findViewById(R.id.winery_name_textView);
		final TextView TvWineName = headerView.findViewById(R.id.wine_name_textView);
		final TextView TvRegion = headerView.findViewById(R.id.region_country_textView);
		final TextView TvRating = headerView.findViewById(R.id.avgrating_textView);
		final ImageView TvPriceIcon = headerView.findViewById(R.id.avgprice_icon_imageview);
		final TextView TvPrice = headerView.findViewById(R.id.avgprice_textView);
		final SpannableTextView TvOtherDetails = headerView.findViewById(R.id.spannable_textView);
		final RatingBar userRatingbar = headerView.findViewById(R.id.own_ratings_ratingbar);
		final ImageView wishlistImg = headerView.findViewById(R.id.wish_listed_imageview);
		final TextView unmached = headerView.findViewById(R.id.unmatchedTextMessage);
		// Resets every header field to a blank default before filling it, so fields without data
		// show nothing stale.
		TvWineryname.setVisibility(View.VISIBLE);
		TvWineName.setVisibility(View.VISIBLE);
		TvRegion.setVisibility(View.GONE);
		TvRating.setVisibility(View.VISIBLE);
		TvPrice.setVisibility(View.VISIBLE);
		TvPriceIcon.setVisibility(View.VISIBLE);
		userRatingbar.setVisibility(View.VISIBLE);
		TvOtherDetails.setVisibility(View.VISIBLE);
		unmached.setVisibility(View.GONE);
		TvWineryname.setText("");
		TvWineName.setText("");
		TvRegion.setText("");
		TvRegion.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		TvRating.setText("");
		TvPrice.setText("");
		TvOtherDetails.setText("");
		thumbnailImg.setImageResource(R.drawable.thumbnail_placeholder);
		userRatingbar.setRating(0);
		unmached.setText("");
		// Loading the user selected image.
		// If the filepath is not empty it means the user added a picture and
		// we need to display it.
		final SharedPreferences prefs = CoreApplication.instance.getPreferences();
		final String filePath = prefs.getString("imageurl", "");
		final String url = UriUtils.withHttpsScheme(filePath);

		// A stored image URL wins unless it is empty or a local app-data path. Otherwise the user
		// vintage's image is used, then the vintage's, drawn with rounded corners.
		if (!TextUtils.isEmpty(url) && !url.contains("data/data")) {
			final RequestCreator request = Picasso.get().load(url);
			request.fit();
			request.placeholder(R.drawable.thumbnail_placeholder);
			request.into(thumbnailImg, null);
		} else {
			Uri uri = null;
			if (userVintage != null) {
				uri = UserVintageUtils.getImageUri(userVintage);
			} else if (vintage != null) {
				uri = VintageUtils.getImageUri(vintage);
			}

			if (uri != null) {
				final RequestCreator request = Picasso.get().load(uri);
				request.placeholder(R.drawable.thumbnail_placeholder_square);
				request.fit();
				request.centerCrop();
				final Transformation cornerTransformation = PicassoHelper.transformationCornerRadiusFive;
				request.transform(cornerTransformation);
				request.into(thumbnailImg, null);
			}
		}
		// The price row is always hidden on this screen, overriding the visibility set above.
		TvPrice.setVisibility(View.GONE);
		TvPriceIcon.setVisibility(View.GONE);

		Float rating = null;
		if (vintage.getLocal_statistics() != null) {
			rating = vintage.getLocal_statistics().getRatings_average();
		}
		if (rating == null) {
			TvRating.setVisibility(View.GONE);
		} else {
			try {
				// A valid average such as 4.236 is shown as "4.24" through the "#.##" pattern; a
				// NaN or missing average hides the field.
				if (!Double.isNaN(rating)) {
					TvRating.setVisibility(View.VISIBLE);
					final DecimalFormat df = new DecimalFormat("#.##");
					TvRating.setText(df.format(rating));
				} else {
					TvRating.setVisibility(View.GONE);
				}
			} catch (final Exception e) {
				TvRating.setVisibility(View.GONE);
				Log.e(TAG, "Exception: ", e);
			}
		}

		// Set the wine and winery names.
		String wineryNameText = null;
		final Wine wine = vintage.getLocal_wine();
		// Winery name priority: the user's non-empty correction, then the wine's local winery,
		// then its light winery. If all are empty, the blank default stays.
		if (userVintage != null
				&& userVintage.getLocal_corrections() != null
				&& !TextUtils.isEmpty(userVintage.getLocal_corrections().getWinery_name())) {
			wineryNameText = userVintage.getLocal_corrections().getWinery_name();
		} else if (wine != null && wine.getLocal_winery() != null) {
			wineryNameText = wine.getLocal_winery().getName();
		} else if (wine != null && wine.getLightWinery() != null) {
			wineryNameText = wine.getLightWinery().getName();
		}
		if (!TextUtils.isEmpty(wineryNameText)) {
			TvWineryname.setText(wineryNameText);
		}

		String vintage_year = null;
		if (userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(
				userVintage.getLocal_corrections().getVintage_year())) {
			vintage_year = userVintage.getLocal_corrections().getVintage_year();
		} else {
			vintage_year = vintage.getYear();
		}

		String wine_name = null;
		if (userVintage != null && userVintage.getLocal_corrections() != null && !TextUtils.isEmpty(
				userVintage.getLocal_corrections().getWine_name())) {
			wine_name = userVintage.getLocal_corrections().getWine_name();
		} else if (vintage.getLocal_wine() != null) {
			wine_name = vintage.getLocal_wine().getName();
		}
		// Example: name "Reserva" with year "2015" shows "Reserva 2015". An empty year shows the
		// name alone. A null name with a year gives a leading space.
		if (TextUtils.isEmpty(vintage_year)) {
			TvWineName.setText(wine_name);
		} else {
			TvWineName.setText(new StringBuilder().append(wine_name == null
					? ""
					: wine_name).append(" ").append(vintage_year == null
					? ""
					: vintage_year).toString());
		}

		String regionText;
		if (userVintage == null) {
			regionText = VintageUtils.getRegionName(vintage);
		} else {
			regionText = UserVintageUtils.getRegionName(userVintage);
		}
		String country;
		if (userVintage == null) {
			country = VintageUtils.getCountryCode(vintage);
		} else {
			country = UserVintageUtils.getCountry2(userVintage);
		}

		// Example: region "Rioja" with country code "ES" becomes "Rioja, " plus the country's
		// display name in the app locale. A country alone shows just that name; neither clears the
		// text.
		if (!TextUtils.isEmpty(regionText)) {
			if (!TextUtils.isEmpty(country)) {
				regionText = com.mixpanel.android.mpmetrics.SharedHelpers.startBuilder(regionText, ", ").append(new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale())).toString();
			}
		} else if (!TextUtils.isEmpty(country)) {
			regionText = new Locale("", country).getDisplayCountry(LocaleProvider.getInstance().getLocale());
		} else {
			regionText = null;
		}

		// Set the region.
		if (!TextUtils.isEmpty(regionText)) {
			// The flag drawable comes from the same country code used in the text.
			TvRegion.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(getApplicationContext(), country), null, null, null);
			TvRegion.setVisibility(View.VISIBLE);
			TvRegion.setText(regionText);
		}
		Review myReview = null;
		// Prefers the current user's review stored for this user vintage id, and falls back to the
		// review held locally on the user vintage. With no review the rating bar is hidden.
		if (userVintage != null) {
			if (userVintage.getId() != null) {
				final QueryBuilder<Review> reviewQueryBuilder = DatabaseHelper.getReviewDao2().queryBuilder();
				reviewQueryBuilder.where(ReviewDao.Properties.User_vintage_id.eq(userVintage.getId()),
						AppHelpers.getCurrentUserEntity(ReviewDao.Properties.UserId));
				myReview = reviewQueryBuilder.unique();
			}
			if (myReview == null) {
				myReview = userVintage.getLocal_review();
			}
		}

		if (myReview == null) {
			userRatingbar.setVisibility(View.GONE);
		} else {
			userRatingbar.setVisibility(View.VISIBLE);
			userRatingbar.setRating(myReview.getRating());
		}

		String created_at = "";
		if (userVintage != null && userVintage.getCreated_at() != null) {
			created_at = com.soltator.views.TextUtils.getTime(userVintage.getCreated_at(), LocaleProvider.getInstance().getLocale(), CoreApplication.instance, DisplayFormat.FULL);
		}

			// The date is uppercased with the English locale, so the result does not depend on the
			// device's casing rules. With no user vintage or date, the placeholder gets an empty
			// string.
			TvOtherDetails.setText(getString(R.string.date_location_price_placeholder1, created_at.toUpperCase(Locale.ENGLISH)));
			quantityTextView.setText("0");

		// With bottles in the collection, the badge and quantity show the count and the wishlist
		// mark is hidden.
		if (userVintage != null && userVintage.getCellar_count() > 0) {
			wishlistImg.setVisibility(View.GONE);
			cellarCountTextView.setVisibility(View.VISIBLE);
			cellarCountTextView.setText(String.valueOf(userVintage.getCellar_count()));
			quantityTextView.setText(String.valueOf(userVintage.getCellar_count()));
			// A count of 1 selects the singular label; 2 or more selects the plural.
			if (userVintage.getCellar_count() > 1 || userVintage.getCellar_count() == 0) {
				bottlesTextView.setText(getResources().getString(R.string.bottles_lowercase));
			} else {
				bottlesTextView.setText(getResources().getString(R.string.bottles_lowercase_single));
			}
		} else {
			// Check if we have a user wish listed vintage.
			// The bottle images if the user is collected
			// No image if the wine is not in the user's collection
			// And a bookmark image if the user has wish listed the vintage.
            if (userVintage != null && userVintage.getWishlisted_at() != null) {
                wishlistImg.setVisibility(View.VISIBLE);
                cellarCountTextView.setVisibility(View.GONE);
            } else {
                // With no bottles and no wishlist date on the loaded record, the database is
                // checked for any of the current user's records for this vintage that are
                // wishlisted.
                QueryBuilder<UserVintage> qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                qb.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                        AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id),
                        UserVintageDao.Properties.Wishlisted_at.isNotNull());
                if (qb.count() <= 0) {
                    cellarCountTextView.setVisibility(View.GONE);
                    qb = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    qb.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                            AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id),
                            UserVintageDao.Properties.Cellar_count.notEq(0));
                    // If another record holds bottles, only the image is swapped to the collection
                    // icon, leaving its visibility as set by the layout.
                    if (qb.count() != 0) {
                        wishlistImg.setImageResource(R.drawable.corner_icon_mywines);
                    } else {
                        wishlistImg.setVisibility(View.GONE);
                    }
                } else {
                    wishlistImg.setVisibility(View.VISIBLE);
                    cellarCountTextView.setVisibility(View.GONE);
                }
            }
		}

		// Adds the header only once and marks it not selectable, so item clicks never fire for it.
		if (listView.getHeaderViewsCount() == 0) {
			try {
				listView.addHeaderView(headerView, null, false);
			} catch (Exception e) {
				Log.e(TAG, "Exception: ", e);
			}
		}

		// Same clamp as elsewhere: a missing user vintage or a negative count gives DEFAULT_COUNT.
		cellarCount = userVintage != null ? userVintage.getCellar_count() : DEFAULT_COUNT;
		cellarCount = (cellarCount < 0) ? DEFAULT_COUNT : cellarCount;

		final ArrayList<UserCellar> list = new ArrayList<>();
		cellarAdapter = new CellarHistoryAdapter(this, list);
		listView.setAdapter(cellarAdapter);
		reloadCellars();
		// Starts a background CellarActionJob for this vintage; the list shows local rows before
		// it runs.
		jobManager.addJobInBackground(new CellarActionJob(vintage));

		reloadCellars();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			ViewUtils.setActionBarTypeface(this);
		}
	}

	/**
	 * Requeries the list when a LongWrapper event is posted, delivered on the main thread so the
	 * adapter can be touched.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LongWrapper result) {
		reloadCellars();
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final IdPairParams idPair) {
		// Reacts only to events whose first id matches this vintage. The second id loads the user
		// vintage when none is held; otherwise the held one is reread, then the counts, job and
		// list are refreshed.
		if (idPair.firstId == vintage.getId()) {
			if (userVintage == null) {
				userVintage = DatabaseHelper.getUserVintageDao2().load(idPair.secondId);
			} else {
				userVintage.refresh();
			}
			quantityTextView.setText(String.valueOf(userVintage.getCellar_count()));
			updateCellarCount();
			jobManager.addJobInBackground(new CellarActionJob(vintage));
			reloadCellars();
		}
	}
}
