package com.soltator.settings;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import soltator.web.app.R;

/** A settings row's edit dialog has its OK and Cancel buttons, refuses an empty name, and OK keeps what was typed. */
@RunWith(ManifestAppRunner.class)
public class PreferenceDialogTest {
	@Test
	public void theAliasDialogSavesOnOk() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		settings.findPreference("pref_key_alias").performClick();
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(screen.getString(android.R.string.ok), ok.getText().toString());
		assertEquals(screen.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// An empty alias is refused: OK is off and the field says why.
		EditText field = dialog.findViewById(android.R.id.edit);
		field.setText("");
		assertEquals(false, ok.isEnabled());
		assertEquals(screen.getString(R.string.this_field_cannot_be_empty), String.valueOf(field.getError()));
		field.setText("Carla Rossi");
		assertEquals(true, ok.isEnabled());
		ok.performClick();
		ShadowLooper.idleMainLooper();
		// The settings screen keeps its values in the "wine_list" preferences.
		assertEquals("Carla Rossi", screen.getSharedPreferences("wine_list", 0).getString("pref_key_alias", null));
	}
}
