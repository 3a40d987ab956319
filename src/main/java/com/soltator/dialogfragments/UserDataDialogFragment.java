/*
 * Edits a single profile text value in a dialog. "arg_field" selects the title and the length
 * limit, and "arg_value" prefills the text. CharCountWatcher keeps the remaining-character counter
 * and the Save button state current as the user types. onStart replaces the Save handler, so the
 * dialog stays open when a website entry is invalid. Only the bio and website fields are saved:
 * saveValue writes the preference, posts a PreferenceChangedEvent and enqueues
 * UpdateSettingsWorker.
 */
package com.soltator.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.internal.PreferenceChangedEvent;
import com.soltator.CoreApplication;
import com.soltator.workers.UpdateSettingsWorker;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.country.EnterKeyListener;

import soltator.web.app.R;

public class UserDataDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	public EditText commentsEditText;
	public String field;
	public String value;
	public TextView charCountView;
	/**
	 * 85 by default and 50 for the alias field; it must be final before the counter text and the
	 * LengthFilter are set in onCreateDialog.
	 */
	public int maxLength = 85;


	/**
	 * Created in the constructor so the same watcher can be attached when the dialog view is
	 * built.
	 */
	public final CharCountWatcher charCountWatcher;
	public UserDataDialogFragment()
	{
		this.charCountWatcher = new CharCountWatcher();
	}

	/**
	 * Left empty because onStart replaces the Save listener; Cancel closes through AlertDialog's
	 * default dismissal.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		FirebaseCrashlytics.getInstance().log("UserDataDialogFragment");
		Bundle arguments = getArguments();
		field = arguments.getString("arg_field");
		value = arguments.getString("arg_value");

		View layoutView = View.inflate(getContext(), R.layout.user_data_layout, null);

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setView(layoutView);

		dialog.setPositiveButton(R.string.save_action, this);
		dialog.setNegativeButton(R.string.cancel, this);

		commentsEditText = layoutView.findViewById(R.id.edtComments);
		commentsEditText.addTextChangedListener(charCountWatcher);
		charCountView = layoutView.findViewById(R.id.txtCharectersRemaining);
        // Field keys are compared ignoring case; an unknown field gets no title and keeps the 85
        // limit.
        if ("pref_key_bio".equalsIgnoreCase(field))
		{
			dialog.setTitle(R.string.add_bio);

		}
        else if ("pref_key_website".equalsIgnoreCase(field))
		{
			dialog.setTitle(R.string.add_website);
			commentsEditText.setOnEditorActionListener(new EnterKeyListener());
		}else if ("first_name".equalsIgnoreCase(field))
		{
			dialog.setTitle(R.string.first_name_settings);

		}
		else if ("last_name".equalsIgnoreCase(field))
		{
			dialog.setTitle(R.string.last_name_settings);

		}
		else if("pref_key_alias".equalsIgnoreCase(field)){
			dialog.setTitle(R.string.alias);
			// Must run before the counter and filter below, which read maxLength.
			maxLength = 50;
		}
		if (TextUtils.isEmpty(value))
		{
			charCountView.setText(String.format(getString(R.string.charactersLeft), maxLength));
			
		}
		else{
            // For example, "hello" with the default limit shows 85 - 5 = 80 characters left.
            int charactersLeft = maxLength - value.length();
			charCountView.setText(String.format(getString(R.string.charactersLeft), charactersLeft));
			

		}

		// LengthFilter also applies to setText, so a prefilled value longer than maxLength is cut
		// to maxLength.
		InputFilter[] fArray = new InputFilter[1];
		fArray[0] = new InputFilter.LengthFilter(maxLength);
		commentsEditText.requestFocus();
		commentsEditText.setFilters(fArray);

		if (!TextUtils.isEmpty(value))
		{
			commentsEditText.setText(value);
			// The caret is capped at maxLength because the filter may have cut the text, and a
			// selection past the text length would be out of range.
			if (value.length() > maxLength)
				commentsEditText.setSelection(maxLength);
			else
				commentsEditText.setSelection(value.length());
		}
		return dialog.create();
	}

	@Override
	public void onStart(){
		super.onStart();

		// Buttons exist only after show, so the listener is installed here; a View.OnClickListener
		// set directly on the button bypasses AlertDialog's automatic dismiss.
		AlertDialog d = ((AlertDialog) getDialog());
		if(d != null){
			d.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String text = commentsEditText.getText().toString();
                    if ("pref_key_website".equalsIgnoreCase(field)){
                        // An empty entry is accepted to clear the website; otherwise the text must
                        // match Patterns.WEB_URL, e.g. "example.com", or a message is shown and
                        // the dialog stays open.
                        if (TextUtils.isEmpty(text) || (text.trim().length() > 0 && Patterns.WEB_URL.matcher(text).matches())) {
							saveValue(UserDataDialogFragment.this, field, text);
							dismiss();
						} else {
							CoreApplication.showMessage(getString(R.string.invalidUrl));
						}
					}
                    else if ("pref_key_bio".equalsIgnoreCase(field)){
						saveValue(UserDataDialogFragment.this, field, text);
						dismiss();
					}

				}
			});

		}
	}

	/**
	 * Stores under the preference key, posts the change on the default EventBus and enqueues a
	 * worker update with the shorter name "bio" or "website"; unknown fields return without
	 * dismissing.
	 */
	public static void saveValue(UserDataDialogFragment userDataDialogFragment, final String field, String value) {
        if ("pref_key_bio".equalsIgnoreCase(field)) {
			CoreApplication.instance.getPreferences().edit().putString("pref_key_bio", value).apply();
            EventBus.getDefault().post(new PreferenceChangedEvent("pref_key_bio", value));
            UpdateSettingsWorker.enqueueSetting("bio", value);
        } else if ("pref_key_website".equalsIgnoreCase(field)) {
			CoreApplication.instance.getPreferences().edit().putString("pref_key_website", value).apply();
            EventBus.getDefault().post(new PreferenceChangedEvent("pref_key_website", value));
            UpdateSettingsWorker.enqueueSetting("website", value);
        } else {
			return;
		}
		userDataDialogFragment.dismiss();
	}

	private class CharCountWatcher implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The watcher can fire before the dialog exists, e.g. while text is set during
			// onCreateDialog, so a null dialog skips the update.
			AlertDialog d = ((AlertDialog) getDialog());
			if(d == null){
				return;
			}
			View button = d.getButton(AlertDialog.BUTTON_POSITIVE);

			// Non-blank text enables Save, and the count uses the full length including spaces;
			// whitespace-only text such as "  " disables Save and shows the full maxLength.
			if(s.toString().trim().length() > 0){
				button.setEnabled(true);
				int charactersLeft = maxLength - s.length();
				charCountView.setText(String.format(getString(R.string.charactersLeft), charactersLeft));

			}else
			{
				button.setEnabled(false);
				charCountView.setText(String.format(getString(R.string.charactersLeft), maxLength));

			}

            // Bio and website always keep Save enabled, so they can be saved empty to clear the
            // value.
            if ("pref_key_bio".equalsIgnoreCase(field) || "pref_key_website".equalsIgnoreCase(field)){
				button.setEnabled(true);
			}

		}
	}

}
