/*
 * Shows one checkbox per RatingReminderOption and makes them act as a single-choice list.
 * onCreatePreferences reads the stored option from the "wine_list" preferences, builds the boxes
 * in values() order, and gives all of them one shared click listener. That listener maps the
 * tapped box back to an option by its position on the screen, unchecks the other boxes, saves the
 * option's ordinal, sends analytics events and then leaves the screen with RESULT_OK.
 */
package com.soltator.settings;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import analytics.Analytics;

import app.settings.RatingReminderOption;

import soltator.web.app.R;

/**
 * rate reminder settings fragment
 *
 */
public class RateReminderSettingsFragment extends PreferenceFragmentCompat {

	@Override
	public void onActivityCreated ( Bundle savedInstanceState ) {
		super.onActivityCreated ( savedInstanceState );
		// Passing null draws no separator between the generated option rows.
		setDivider ( null );
	}

	@Override
	public void onCreatePreferences ( Bundle savedInstanceState, String rootKey ) {
		// The file name must be set before the preferences are fetched and the XML is inflated.
		// That way the captured preferences object, the ordinal read below and the listener's
		// writes all use the same file.
		getPreferenceManager ().setSharedPreferencesName ( "wine_list" );
		SharedPreferences preferences = getPreferenceManager ().getSharedPreferences ();
		addPreferencesFromResource ( R.xml.preferences_rate_reminder );
		// A key that was never written falls back to the TWENTYFOUR_HOURS ordinal; the stored int
		// is then used directly as an index into values().
		int value = getPreferenceManager ().getSharedPreferences ().getInt ( "pref_key_rating_reminder", RatingReminderOption.TWENTYFOUR_HOURS.ordinal () );
		RatingReminderOption previouslySetOption = RatingReminderOption.values () [ value ];

		Preference.OnPreferenceClickListener listener = new Preference.OnPreferenceClickListener () {
			@Override
			public boolean onPreferenceClick ( Preference preference ) {
				RatingReminderOption option = RatingReminderOption.TWENTYFOUR_HOURS;//default value
				CheckBoxPreference checkBoxPreference = ( CheckBoxPreference ) preference;
				// CheckBoxPreference flips its own state before it calls the click listener, so a
				// checked box here means a different option was just chosen.
				if ( Boolean.valueOf ( checkBoxPreference.isChecked () ) ) {
					int count = getPreferenceManager ().getPreferenceScreen ().getPreferenceCount ();
					for ( int i = 0; i < count; i++ ) {
						CheckBoxPreference pref = ( CheckBoxPreference ) getPreferenceManager ().getPreferenceScreen ().getPreference ( i );
						if ( pref == preference ) {
							// The creation loop below adds the boxes in values() order, so
							// position i is taken as option i; for example, tapping the third box
							// stores ordinal 2.
							option = RatingReminderOption.values () [ i ];
						}
						else {//deselect other items
							pref.setChecked ( false );
						}
					}
					preferences.edit ().putInt ( "pref_key_rating_reminder", option.ordinal () ).apply ();

					Analytics.getInstance ().track (
							Analytics.AnalyticsEvent.APP_UPDATED_REMINDER_SETUP,
							"App Version Upgraded", "2023.4.2",
							"Time Setting Chosen", option.delayMillis
					);

					// Choosing NEVER sends an extra disabled event after the setup event.
					if ( RatingReminderOption.NEVER.equals ( option ) ) {
						Analytics.getInstance ().track ( Analytics.AnalyticsEvent.APP_UPDATED_REMINDER_NOTIFICATION_DISABLED,
								"App Version Upgraded", "2023.4.2",
								"Time Setting Chosen", option.delayMillis );
					}


					Analytics.getInstance ().track ( Analytics.AnalyticsEvent.SETTINGS_RATING_REMINDER_CHANGED,
							"Previous option", previouslySetOption.delayMillis,
							"Chosen option", option.delayMillis );

					// The result is set before going back, so the caller receives RESULT_OK once
					// this screen closes.
					getActivity ().setResult ( Activity.RESULT_OK );
					getActivity ().onBackPressed ();
				}
				else {//the selected option cannot be unchecked, check it again
					checkBoxPreference.setChecked ( true );
				}

				return true;
			}
		};

		//perform option creation
		for ( RatingReminderOption option : RatingReminderOption.values () ) {
			CheckBoxPreference checkBoxPreference = new CheckBoxPreference ( getContext (), null );
			checkBoxPreference.setTitle ( option.titleRes );
			if ( option.summaryRes != null ) {
				checkBoxPreference.setSummary ( checkBoxPreference.getContext ().getString ( option.summaryRes ) );
			}
			checkBoxPreference.setKey ( option.preferenceKey );

			checkBoxPreference.setWidgetLayoutResource ( R.layout.my_preference_widget_privacy_checkbox );
			checkBoxPreference.setLayoutResource ( R.layout.my_custom_preference_material );
			getPreferenceManager ().getPreferenceScreen ().addPreference ( checkBoxPreference );
			checkBoxPreference.setOnPreferenceClickListener ( listener );

			//check preference option
			checkBoxPreference.setChecked ( option == previouslySetOption );
		}
	}

}
