/*
 * Edit-text preference dialog that checks the input as it is typed and enables the positive button
 * only when the text passes. newInstance packs the preference key and the optional limits into the
 * arguments. onCreate copies them into fields, and onBindDialogView attaches a watcher that reads
 * those fields on each change.
 */
package com.soltator.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

import soltator.web.app.R;

public class SoltatorEditTextPrefsDialogFragment extends EditTextPreferenceDialogFragmentCompat {

	/**
	 * A null maxLength means no limit. When newInstance receives null for a setting, the matching
	 * field keeps its default: no length limit, empty text allowed, no URL check.
	 */
	public Integer maxLength;
	public EditText editText;
	public boolean emptiable = true;
	public boolean websiteCheck;

	public static SoltatorEditTextPrefsDialogFragment newInstance ( String key, Integer maxLength, Boolean emptiable, Boolean website ) {
		final SoltatorEditTextPrefsDialogFragment editTextPrefsDialogFragment = new SoltatorEditTextPrefsDialogFragment ();
		final Bundle bundle = new Bundle ( 1 );
		bundle.putString ( "key", key );
		editTextPrefsDialogFragment.setArguments ( bundle );
		if ( maxLength != null ) {
			bundle.putInt ( "MAX_LENGTH", maxLength );
		}
		if ( emptiable != null ) {
			bundle.putBoolean ( "EMPTIABLE", emptiable );
		}
		if ( website != null ) {
			bundle.putBoolean ( "WEBSITE", website );
		}
		return editTextPrefsDialogFragment;
	}

	@Override
	protected void onBindDialogView ( View view ) {
		super.onBindDialogView ( view );
		// The watcher fires only on edits, so text the parent placed in the field before this
		// point is not checked until the user types.
		editText = view.findViewById ( android.R.id.edit );

		editText.addTextChangedListener ( new TextWatcher () {
			@Override
			public void beforeTextChanged ( CharSequence s, int start, int count, int after ) {

			}

			@Override
			public void onTextChanged ( CharSequence s, int start, int before, int count ) {

			}

			@Override
			public void afterTextChanged ( Editable s ) {
				// Checks run in order and the first failure wins. With emptiable false and
				// maxLength 5, text of only spaces counts as empty and shows the empty error.
				// "abcdef" (6 characters) shows the length error. A failed URL check disables the
				// button without showing an error.
				if ( !emptiable && TextUtils.getTrimmedLength ( s ) == 0 ) {
					editText.setError ( getString ( R.string.this_field_cannot_be_empty ) );
					( ( AlertDialog ) getDialog () ).getButton ( DialogInterface.BUTTON_POSITIVE ).setEnabled ( false );//disable positive button
				}
				else if ( maxLength != null && s.length () > maxLength ) {
					editText.setError ( getString ( R.string.this_field_max_length, maxLength ) );
					( ( AlertDialog ) getDialog () ).getButton ( DialogInterface.BUTTON_POSITIVE ).setEnabled ( false );//disable positive button
				}
				else if ( websiteCheck && !TextUtils.isEmpty ( s ) && !Patterns.WEB_URL.matcher ( s ).matches () ) {
					( ( AlertDialog ) getDialog () ).getButton ( DialogInterface.BUTTON_POSITIVE ).setEnabled ( false );//disable positive button
				}
				else {
					( ( AlertDialog ) getDialog () ).getButton ( DialogInterface.BUTTON_POSITIVE ).setEnabled ( true );//enable positive button
				}
			}
		} );
	}


	@Override
	public void onCreate ( Bundle savedInstanceState ) {
		// Runs before the dialog view is bound, so the watcher sees these values.
		super.onCreate ( savedInstanceState );
		getArguments ().getString ( "key" );
		if ( getArguments ().containsKey ( "MAX_LENGTH" ) ) {
			maxLength = getArguments ().getInt ( "MAX_LENGTH" );
		}
		if ( getArguments ().containsKey ( "EMPTIABLE" ) ) {
			emptiable = getArguments ().getBoolean ( "EMPTIABLE" );
		}
		if ( getArguments ().containsKey ( "WEBSITE" ) ) {
			websiteCheck = getArguments ().getBoolean ( "WEBSITE" );
		}
	}
}
