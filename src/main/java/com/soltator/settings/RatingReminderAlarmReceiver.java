package com.soltator.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.soltator.CoreApplication;
import com.soltator.activities.MainActivity;
import com.soltator.databasemanager.othermodels.NotificationCategory;
import com.soltator.databasemanager.vivinomodels.Corrections;
import com.soltator.databasemanager.vivinomodels.Notification;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.Wine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.soltator.activities.VintageDetailsActivity;

import app.ui2.NotificationIntents;
import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;

import org.json.JSONException;

import dispatch.LearnMoreClickListener;

import soltator.database.DatabaseHelper;

import soltator.web.app.R;

/**
 * Broadcast receiver that shows a rating reminder notification when its alarm fires
 *
 */
public class RatingReminderAlarmReceiver extends BroadcastReceiver {

	/**
	 * One of these is picked at random when the reminder covers several wines.
	 */
	public static final List<Integer> severalWinesStrings = Arrays.asList (
			R.string.rating_reminder_several_wines_1,
			R.string.rating_reminder_several_wines_2,
			R.string.rating_reminder_several_wines_3,
			R.string.rating_reminder_several_wines_4,
			R.string.rating_reminder_several_wines_5,
			R.string.rating_reminder_several_wines_6 );

	@Override
	public void onReceive ( final Context context, final Intent reminderIntent ) {
		// Database loads run off the main thread that onReceive is called on.
		Thread thread = new Thread () {
			@Override
			public void run () {
				// Cleared on every alarm, before any check, even when no notification follows.
				CoreApplication.settingsStore.getPreferences ().edit ().remove ( "PREF_KEY_SET_USER_VINTAGE_ID" ).apply ();

				// Without this extra nothing is shown.
				if ( reminderIntent.hasExtra ( "LOCAL_USER_VINTAGE_ID" ) ) {
					UserVintage userVintage = DatabaseHelper.getUserVintageDao2 ().load ( reminderIntent.getLongExtra ( "LOCAL_USER_VINTAGE_ID", 0 ) );

					// Notifies only for a known vintage the user has not reviewed yet.
					if ( userVintage != null && userVintage.getVintage_id () != null && userVintage.getReview_id () == null ) {
						HashMap<String, String> args = new HashMap<> ();
						args.put ( "vintage_id", String.valueOf ( userVintage.getVintage_id () ) );
						String notificationMessage;

						Intent notificationIntent;
						// Several wines open MainActivity on tab 2, reusing an existing instance
						// through CLEAR_TOP with SINGLE_TOP.
						if ( reminderIntent.getBooleanExtra ( "ARG_ARE_SEVERAL_WINES", false ) ) {
							notificationMessage = context.getString ( severalWinesStrings.get ( new Random ().nextInt ( severalWinesStrings.size () ) ) );
							notificationIntent = new Intent ( context, MainActivity.class );
							notificationIntent.addFlags ( Intent.FLAG_ACTIVITY_CLEAR_TOP );
							notificationIntent.addFlags ( Intent.FLAG_ACTIVITY_SINGLE_TOP );
							notificationIntent.putExtra ( "show_tab", 2 );
						}
						else {
							List<Integer> strings = new ArrayList<> ();
							strings.add ( R.string.rating_reminder_one_wine_1 );
							strings.add ( R.string.rating_reminder_one_wine_2 );
							strings.add ( R.string.rating_reminder_one_wine_3 );
							strings.add ( R.string.rating_reminder_one_wine_4 );
							strings.add ( R.string.rating_reminder_one_wine_5 );
							strings.add ( R.string.rating_reminder_one_wine_6 );
							strings.add ( R.string.rating_reminder_one_wine_7 );
							strings.add ( R.string.rating_reminder_one_wine_8 );
							strings.add ( R.string.rating_reminder_one_wine_9 );
							strings.add ( R.string.rating_reminder_one_wine_10 );
							strings.add ( R.string.rating_reminder_one_wine_11 );
							strings.add ( R.string.rating_reminder_one_wine_12 );
							strings.add ( R.string.rating_reminder_one_wine_13 );

							//add a twist
							Float averageRating = userVintage.getLocal_vintage () != null
							                      && userVintage.getLocal_vintage ().getLocal_statistics () != null
							                      && userVintage.getLocal_vintage ().getLocal_statistics ().getRatings_average () != null ?
									userVintage.getLocal_vintage ().getLocal_statistics ().getRatings_average () : 0f;
							Integer ratingsCount = userVintage.getLocal_vintage () != null
							                       && userVintage.getLocal_vintage ().getLocal_statistics () != null
							                       && userVintage.getLocal_vintage ().getLocal_statistics ().getRatings_count () != null ?
									userVintage.getLocal_vintage ().getLocal_statistics ().getRatings_count () : 0;
							// Rating templates join the pool only when their numbers are above
							// zero, so a zero is never shown.
							if ( averageRating != null && averageRating > 0 ) {
								strings.add ( R.string.rating_reminder_one_wine_name_average_rate_1 );
								strings.add ( R.string.rating_reminder_one_wine_name_average_rate_2 );
							}
							if ( ratingsCount != null && ratingsCount > 0 ) {
								strings.add ( R.string.rating_reminder_one_wine_name_rate_count_average_rate_1 );
							}
							// Holds a string resource id, not a position. With both statistics
							// present the pool has 13 + 2 + 1 = 16 entries, each equally likely.
							int index = strings.get ( new Random ().nextInt ( strings.size () ) );
							// The argument count must match each template's placeholders: name and
							// average, or name, count and average.
							if ( index == R.string.rating_reminder_one_wine_name_average_rate_1 || index == R.string.rating_reminder_one_wine_name_average_rate_2 ) {
								notificationMessage = context.getString ( index, buildWineTitle ( RatingReminderAlarmReceiver.this, userVintage ), averageRating );
							}
							else if ( index == R.string.rating_reminder_one_wine_name_rate_count_average_rate_1 ) {
								notificationMessage = context.getString ( index, buildWineTitle ( RatingReminderAlarmReceiver.this, userVintage ), ratingsCount, averageRating );
							}
							else {
								notificationMessage = context.getString ( index, buildWineTitle ( RatingReminderAlarmReceiver.this, userVintage ) );
							}

							notificationIntent = new Intent ( context, VintageDetailsActivity.class );
							notificationIntent.putExtra ( "VINTAGE_ID", userVintage.getVintage_id () );
							notificationIntent.putExtra ( "local_label_id", userVintage.getLocal_label_id () );
							// label_id is sent only for a single wine.
							args.put ( "label_id", String.valueOf ( userVintage.getLocal_label_id () ) );
							notificationIntent.putExtra ( "LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id () );
						}

						notificationIntent.putExtra ( "FROM_SCREEN", SearchSource.RATING_REMINDER );

						String notificationTitle = context.getString ( R.string.did_you_try_it );

						LearnMoreClickListener.dispatch ( notificationMessage );

						args.put ( "title", notificationTitle );
						args.put ( "category", NotificationCategory.RATING_REMINDER.toString () );
						args.put ( "user_vintage_id", String.valueOf ( userVintage.getId () ) );
						try {
							args.put ( "icon", UserVintageUtils.getImageUri ( userVintage ).toString () );
						}
						catch ( Exception e ) {
							//ignored: the notification is shown without an icon
						}
						Notification notification = NotificationIntents
								.createNotification ( context.getResources (), notificationMessage, args );

						// On a JSON failure the error is logged and no notification is shown.
						try {
							NotificationIntents.show ( context, notification );
						}
						catch ( JSONException e ) {
							FirebaseCrashlytics.getInstance ().recordException ( e );
							Log.e ( "com.soltator.settings.RatingReminderAlarmReceiver", "JSONException: " + e );
						}
					}
				}
			}
		};
		thread.start ();
	}

	/**
	 * Builds wine title
	 * @return String containing wine title in suitable format
	 */
	public static String buildWineTitle ( RatingReminderAlarmReceiver receiver, UserVintage userVintage ) {
		// Stays empty when neither a corrected name nor a wine name is available.
		String wineTitle = "";

		Vintage vintage = userVintage.getLocal_vintage ();
		Corrections wineNameCorrections = userVintage.getLocal_corrections ();
		// A corrected wine name takes precedence over the wine's own name.
		if ( wineNameCorrections != null && !TextUtils.isEmpty ( userVintage.getLocal_corrections ().getWine_name () ) ) {
			wineTitle = userVintage.getLocal_corrections ().getWine_name ();
			// The corrected year wins over the vintage year, e.g. corrected "2015" and vintage
			// "2014" give "Name 2015".
			String yearText = !TextUtils.isEmpty ( userVintage.getLocal_corrections ().getVintage_year () )
			                  ? userVintage.getLocal_corrections ().getVintage_year () : vintage.getYear ();

			// The year is appended only when the vintage's own year is non-empty, even if a
			// corrected year exists.
			wineTitle = !TextUtils.isEmpty ( vintage.getYear () )
			            ? wineTitle + " " + ( yearText != null ? yearText : "" )
			            : wineTitle;
		}
		else if ( vintage != null ) {
			Wine wine = vintage.getLocal_wine ();
			if ( wine != null ) {
				// Name and year are joined by a space, so a null name with year "2018" gives "
				// 2018".
				wineTitle = TextUtils.isEmpty ( vintage.getYear () )
				            ? wine.getName () != null ? wine.getName () : ""
				            : ( wine.getName () != null ? wine.getName () : "" ) + " "
				              + ( vintage.getYear () != null ? vintage.getYear () : "" );
			}
		}

		return wineTitle;
	}
}
