package net.sourceforge.ralsario.ui;

import android.view.View;

/** Click listener for one option button inside a popup toggle.
  *
  * The click:
  *   1. writes {@code value} to {@code prefKey} in SharedPreferences, if there is a key
  *   2. passes {@code value} to {@code callback} if non-null, else updates the settings
  *      with the message "prefix: label" and closes the popup
  */
 public final class RadioOptionClickListener implements View.OnClickListener {
	public final String label;   // text of the option, shown in the settings message
	public final String value;
	public final String prefKey;
	public final net.sourceforge.ralsario.MainActivity activity;
	public final PopupView.ValueCallback callback;
	public final String prefix;

	public RadioOptionClickListener(String label, String value, String prefKey,
	                         net.sourceforge.ralsario.MainActivity activity,
	                         PopupView.ValueCallback callback, String prefix) {
		this.label = label;
		this.value = value;
		this.prefKey = prefKey;
		this.activity = activity;
		this.callback = callback;
		this.prefix = prefix;
	}

	@Override
	public void onClick(View view) {
		net.sourceforge.ralsario.MainActivity main_activity = this.activity;
		String pref_key = this.prefKey;
		if( pref_key != null ) {
			android.content.SharedPreferences editor = android.preference.PreferenceManager.getDefaultSharedPreferences(main_activity);
			android.content.SharedPreferences.Editor editor2 = editor.edit();
			editor2.putString(pref_key, value);
			// apply() updates the in-memory preferences at once and writes to disk later, so the
			// code below already sees the new value.
			editor2.apply();
		}

		PopupView.ValueCallback cb = this.callback;
		// With a callback, no settings update is made and the popup is left open.
		if( cb != null ) {
			cb.onSelected(value);
		}
		else {
			// For example, prefix "P" and label "L" give the message "P: L".
			main_activity.updateForSettings(prefix + ": " + label, true, false);
			main_activity.closePopup();
		}
	}
}
