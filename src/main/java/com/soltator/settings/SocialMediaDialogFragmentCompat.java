/*
 * Confirmation dialog for disconnecting one social account, which is chosen by the "key" argument:
 * the Facebook, Twitter or Google preference key. If the account has no stored id, onCreateDialog
 * dismisses the dialog at once and reports the provider to the host through onDialogResult;
 * otherwise it titles the dialog as a disconnect prompt. A positive click sends the matching
 * disconnect request to the server. On success the callback notifies the host and clears that
 * account's local data; on any failure it reports a network-specific error. The host activity must
 * implement SettingsCallback, which onAttach enforces.
 */
package com.soltator.settings;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.SocialNetwork;

import app.settings.SettingsCallback;

import soltator.web.app.R;

public class SocialMediaDialogFragmentCompat extends PreferenceDialogFragmentCompat {

	public SettingsCallback actionListener;

	@Override
	public void onAttach ( Context context ) {
		super.onAttach ( context );
		try {
			// Attach happens before the dialog is created or clicked, so actionListener is set for
			// every later use.
			actionListener = ( SettingsCallback ) context;

		}
		catch ( ClassCastException e ) {
			throw new ClassCastException ( context.toString () + " must implement ActionListener" );
		}
	}

	@Override
	public void onClick ( DialogInterface v, int which ) {
		super.onClick ( v, which );
		final String key = ( String ) getArguments ().get ( "key" );

		// Only the positive button acts; any other button just closes the dialog through the
		// parent.
		if ( DialogInterface.BUTTON_POSITIVE == which ) {

			final Callback<Void> socialNetworkCallback = new Callback<Void> () {
				@Override
				public void onResponse ( Call<Void> call, Response<Void> response ) {
					// A reply that is not successful is handled like a network failure, so the
					// local account data is kept.
					if ( response.isSuccessful () ) {
						if ( "facebook_user_id".equals ( key ) ) {
							actionListener.onItemSelected ( R.string.facebook_disconnected );

							// Both the SDK login and every stored profile field are cleared, so
							// updateFacebookPreference later finds an empty id and shows the row
							// as not connected.
							LoginManager.getInstance ().logOut ();
							CoreApplication.settingsStore.getPreferences ()
							                             .edit ()
							                             .remove ( "facebook_user_name" )
							                             .remove ( "facebook_user_lastname" )
							                             .remove ( "facebook_user_id" )
							                             .remove ( "facebook_user_locale" )
							                             .remove ( "facebook_user_picture" )
							                             .remove ( "facebook_user_hometown" )
							                             .remove ( "facebook_email" )
							                             .remove ( "facebook_publish_permission_allowed" )
							                             .apply ();
						}
						else if ( "twitter_user_name".equals ( key ) ) {
							actionListener.onItemSelected ( R.string.twitter_disconnected );

							CoreApplication.settingsStore.getPreferences ().edit ().remove ( "twitter_user_name" ).apply ();
							TwitterCore.getInstance ().getSessionManager().clearActiveSession ();
						}
						else if ( "googleplus_user_id".equals ( key ) ) {
							actionListener.onItemSelected ( R.string.googleplus_disconnected );
							CoreApplication.settingsStore.getPreferences ()
							                             .edit ()
							                             .remove ( "googleplus_response" )
							                             .remove ( "googleplus_user_id" )
							                             .remove ( "googleplus_user_username" )
							                             .remove ( "gmail_access_token" )
							                             .apply ();
						}
					}
					else {
						notifyFailure ();
					}
				}

				@Override
				public void onFailure ( Call<Void> call, Throwable t ) {
					notifyFailure ();
				}

				// Keys other than the three known ones produce no message.
				private void notifyFailure () {
					if ( "facebook_user_id".equals ( key ) ) {
						actionListener.onItemSelected ( R.string.error_disconnecting_facebook );
					}
					else if ( "twitter_user_name".equals ( key ) ) {
						actionListener.onItemSelected ( R.string.error_disconnecting_twitter );
					}
					else if ( "googleplus_user_id".equals ( key ) ) {
						actionListener.onItemSelected ( R.string.error_disconnecting_googeplus );
					}
				}
			};

			// Unknown keys send no request, so the callback never runs for them.
			if ( "facebook_user_id".equals ( key ) ) {
				network2.ApiClient.getRestInterface ().disconnectFromSocialNetwork ( SocialNetwork.facebook ).enqueue ( socialNetworkCallback );
			}
			else if ( "twitter_user_name".equals ( key ) ) {
				network2.ApiClient.getRestInterface ().disconnectFromSocialNetwork ( SocialNetwork.twitter ).enqueue ( socialNetworkCallback );
			}
			else if ( "googleplus_user_id".equals ( key ) ) {
				network2.ApiClient.getRestInterface ().disconnectFromSocialNetwork ( SocialNetwork.google ).enqueue ( socialNetworkCallback );
			}
		}
	}

	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		super.onCreate ( savedInstanceState );
	}

	/**
	 * Left empty because all the work happens in onClick; closing the dialog saves no preference
	 * value.
	 */
	@Override
	public void onDialogClosed ( boolean positiveResult ) {

	}

	@Override
	public Dialog onCreateDialog ( Bundle savedInstanceState ) {
		Dialog dialog = super.onCreateDialog ( savedInstanceState );
		String key = ( String ) getArguments ().get ( "key" );

		if ( "facebook_user_id".equals ( key ) ) {
			// A null stored id means there is nothing to disconnect. The dialog is dismissed and
			// the host is told which provider was chosen, but the dialog object is still returned.
			if ( CoreApplication.settingsStore.getPreferences ().getString ( "facebook_user_id", null ) == null ) {
				dismiss ();
				actionListener.onDialogResult ( SocialProvider.FB );
			}
			else {
				dialog.setTitle ( R.string.disconnect_from_facebook );
			}
		}
		else if ( "twitter_user_name".equals ( key ) ) {
			if ( CoreApplication.settingsStore.getPreferences ().getString ( "twitter_user_name", null ) == null ) {
				dismiss ();
				actionListener.onDialogResult ( SocialProvider.TWITTER );
			}
			else {
				dialog.setTitle ( R.string.disconnect_from_twitter );
			}
		}
		else if ( "googleplus_user_id".equals ( key ) ) {
			if ( CoreApplication.settingsStore.getPreferences ().getString ( "googleplus_user_id", null ) == null ) {
				dismiss ();
				actionListener.onDialogResult ( SocialProvider.GOOGLE );
			}
			else {
				dialog.setTitle ( R.string.disconnect_from_googleplus );
			}
		}

		return dialog;
	}

	public enum SocialProvider {
		/**
		 * This class reports only TWITTER, FB and GOOGLE.
		 */
		TWITTER, FB, GOOGLE, WEIXIN, WEIBO, QQ
	}
}
