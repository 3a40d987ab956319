/*
 * Builds the main settings screen and then adjusts it for the current user. Guests lose the social
 * networks section, while registered users see each network row titled as connected or not, based
 * on stored ids and names. The fragment registers preferenceChangeListener2 on the screen's
 * preferences. The debug tools row is made visible only when the stored roles include an admin,
 * employee or customer support role.
 */
package com.soltator.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.soltator.CoreApplication;
import com.soltator.jsonModels.UserRole;

import app.settings.SettingsFragmentPreferenceListener;

import java.util.Set;

import soltator.web.app.R;

public class SettingsFragment extends SettingsBaseFragment {

	public static final int DEFAULT_VALUE = 0;

	@Override
	public void onCreatePreferences ( Bundle savedInstanceState, String rootKey ) {
		super.onCreatePreferences ( savedInstanceState, rootKey );
		//refresh connected or disconnected social media in settings
		SharedPreferences preferences = getPreferenceManager ().getSharedPreferences ();
		// A guest (profile_modified stored false) has no social networks section; a registered user's
		// social network preferences are updated one by one. The default is true: never written
		// counts as registered.
		if ( preferences.getBoolean ( "profile_modified", true ) == false ) {
			hidePreference ( "pref_key_social_networks" );
		}
		else {
			updateFacebookPreference ();
			updateTwitterPreference ();
			updateGooglePlusPreference ();
		}
		// The listener field is created together with the fragment, so it already exists here; it
		// receives later changes to this preferences file.
		preferences.registerOnSharedPreferenceChangeListener ( preferenceChangeListener2 );

		Preference debugToolsPref = findPreference ( "pref_key_debug_tools" );
		// The row may be absent from this screen. When the roles set is missing, or holds none of
		// the three roles, the row's visibility stays as the XML declares it.
		if ( debugToolsPref != null ) {
			Set<String> userRoles = CoreApplication.settingsStore.getPreferences ().getStringSet ( "prefs_user_roles", null );
			boolean canAccess = userRoles != null && ( userRoles.contains ( UserRole.Role.ADMIN.name () ) || userRoles.contains ( UserRole.Role.EMPLOYEE.name () ) || userRoles.contains ( UserRole.Role.CUSTOMER_SUPPORT.name () ) );
			if ( canAccess ) {
				debugToolsPref.setVisible ( true );
			}
		}
	}

	/**
	 * Change preference
	 */
	public final void updateFacebookPreference () {
		Preference facebookPreference = findPreference ( "facebook_user_id" );

		// Connected means a non-empty stored id; a null id and an empty id both take the
		// not-connected branch.
		if ( !TextUtils.isEmpty ( getPreferenceManager ().getSharedPreferences ().getString ( "facebook_user_id", null ) ) ) {
			facebookPreference.setTitle ( R.string.connected_to );
			// Missing name parts become empty strings, so a user with only the first name "Ann"
			// gets the summary "Ann " with a trailing space.
			facebookPreference.setSummary ( CoreApplication.settingsStore.getPreferences ().getString ( "facebook_user_name", "" ) + " " + CoreApplication.settingsStore.getPreferences ().getString ( "facebook_user_lastname", "" ) );

			// user names ending with this domain get the preference disabled
			String username = CoreApplication.settingsStore.getPreferences ().getString ( "user_name", "" );
			// Accounts whose user name ends in this domain keep the row on screen but cannot tap
			// it. All other accounts are re-enabled, which also undoes an earlier disable.
			if ( !TextUtils.isEmpty ( username ) && username.endsWith ( "@mail-host.example" ) ) {
				facebookPreference.setEnabled ( false );
			}
			else {
				facebookPreference.setEnabled ( true );
			}

		}
		else {
			facebookPreference.setSummary ( "" );
			facebookPreference.setTitle ( R.string.connect_to_facebook );
		}
	}

	public final void updateGooglePlusPreference () {
		Preference gplusPreference = findPreference ( "googleplus_user_id" );

		if ( !TextUtils.isEmpty ( getPreferenceManager ().getSharedPreferences ().getString ( "googleplus_user_id", null ) ) ) {
			gplusPreference.setTitle ( R.string.connected_to );
			// No default is given here, so a missing user name leaves the summary null.
			gplusPreference.setSummary ( CoreApplication.settingsStore.getPreferences ().getString ( "googleplus_user_username", null ) );
		}
		else {
			gplusPreference.setSummary ( "" );
			gplusPreference.setTitle ( R.string.connect_to_google );
		}
	}

	public final void updateTwitterPreference () {
		Preference twitterPreferencePreference = findPreference ( "twitter_user_name" );
		// The stored user name serves both as the connected flag and as the summary text.
		String twitterUserName = getPreferenceManager ().getSharedPreferences ().getString ( "twitter_user_name", null );

		if ( !TextUtils.isEmpty ( twitterUserName ) ) {
			twitterPreferencePreference.setTitle ( R.string.connected_to );
			twitterPreferencePreference.setSummary ( twitterUserName );
		}
		else {
			twitterPreferencePreference.setSummary ( "" );
			twitterPreferencePreference.setTitle ( R.string.connect_to_twitter );
		}
	}

	/**
	 * Hides the preference with this key; nothing happens when the screen has none.
	 */
	public final void hidePreference ( String key ) {
		Preference preference = findPreference ( key );
		if ( preference != null ) {
			preference.setVisible ( false );
		}
	}

	/**
	 * The listener is built with a reference to this fragment and is kept in a field.
	 * SharedPreferences does not hold registered listeners strongly, so the field keeps the
	 * registered instance alive.
	 */
	public final SettingsFragmentPreferenceListener preferenceChangeListener2 = new SettingsFragmentPreferenceListener ( this );
}
