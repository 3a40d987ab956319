/*
 * Tests profile editing in settings by building SettingsActivity over "wine_list" preferences
 * seeded with user 42, clicking rows, and following each started intent by hand into the camera or
 * picture screen. A JPEG written to the cache directory is fed back as the activity result.
 * Server-backed tests give FakeServer its replies and read the requests it recorded. Uploads
 * finish after the click, so waits poll with idleMainLooper through ShopServer.idleUntil or timed
 * loops. The helpers need this order: settingsOfAUserWithACamera, then the logo click so an intent
 * is pending, then aPicture and pickPicture.
 */
package com.soltator.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.soltator.activities.CapturePostPhotoActivity;
import com.soltator.camera.ImportProfilePictureActivity;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.start.SignedIn;
import app.ui2.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;
import soltator.web.app.R;

/** Editing the profile in settings: a row's edit dialog (OK and Cancel, an empty name refused, OK keeps what was typed), the profile and background pictures. */
@RunWith(ManifestAppRunner.class)
public class PreferenceDialogTest {
	@Test
	public void theAliasDialogSavesOnOk() {
		// Committed synchronously so the seed is in place before the activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		settings.findPreference("pref_key_alias").performClick();
		// The edit dialog is shown only after pending main-thread work runs.
		ShadowLooper.idleMainLooper();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Compared with platform strings, so the check holds in any locale.
		assertEquals(screen.getString(android.R.string.ok), ok.getText().toString());
		assertEquals(screen.getString(android.R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// An empty alias is refused: OK is off and the field says why.
		EditText field = dialog.findViewById(android.R.id.edit);
		field.setText("");
		// Checked with no looper idle, so the validation runs synchronously on each text change.
		assertEquals(false, ok.isEnabled());
		assertEquals(screen.getString(R.string.this_field_cannot_be_empty), String.valueOf(field.getError()));
		// Any non-empty text enables OK again.
		field.setText("Carla Rossi");
		assertEquals(true, ok.isEnabled());
		ok.performClick();
		// Lets the save run before the preference is read.
		ShadowLooper.idleMainLooper();
		// The settings screen keeps its values in the "wine_list" preferences.
		assertEquals("Carla Rossi", screen.getSharedPreferences("wine_list", 0).getString("pref_key_alias", null));
	}

	@Test
	public void aNewBackgroundPictureIsSentAndKept() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// The location is protocol-relative; the value kept at the end is expected with
			// "https:" in front.
			server.answer("users/42/settings", "{\"id\":42,\"background_image\":{\"location\":\"//images.example/users/backgrounds/42.jpg\"}}");
			RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
				.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
			SignedIn.validatedNetwork();
			SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
			ShadowLooper.idleMainLooper();
			SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			// The row is found by its "add background" label, the label it carries while no
			// background is set.
			SignedIn.findText(settings.getListView(), screen.getString(R.string.add_background)).performClick();
			// Started for a result, so receiveResult below can be matched to this exact intent.
			Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
			assertEquals(CapturePostPhotoActivity.class.getName(), capture.getComponent().getClassName());

			// The picture comes back cropped.
			File picture = new File(screen.getCacheDir(), "background.jpg");
			try (FileOutputStream out = new FileOutputStream(picture)) {
				// A small but real 30x10 JPEG, so code that decodes the returned file gets an
				// image.
				Bitmap.createBitmap(30, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			// WorkManager's network tracker, listening since the app's start, hears that the network is validated.
			android.net.ConnectivityManager connectivity = screen.getSystemService(android.net.ConnectivityManager.class);
			// Every registered callback gets the active network's current capabilities, so
			// listeners registered before the test see them without a real network change.
			for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
				callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), connectivity.getNetworkCapabilities(connectivity.getActiveNetwork()));
			}
			// The cropped picture comes back as a file URI in the result's data.
			shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			RecordedRequest sent = null;
			// Polls up to 60 seconds, waiting 100 ms per request; a non-PUT request leaves sent
			// null, so only a PUT or the timeout ends the loop.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && sent == null; ) {
				// The work starts from the main thread.
				ShadowLooper.idleMainLooper();
				RecordedRequest request = server.server.takeRequest(100, TimeUnit.MILLISECONDS);
				sent = request != null && "PUT".equals(request.getMethod()) ? request : null;
			}
			assertEquals("/api/users/42/settings", sent.getPath());
			// The picture travels as a JSON string value of "background_image".
			assertTrue(sent.getBody().readUtf8().contains("\"background_image\":\""));
			String[] kept = new String[1];
			// A one-element array lets the lambda store the value, since captured locals must be
			// effectively final.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (kept[0] = screen.getSharedPreferences("wine_list", 0).getString("preference_profile_background", null)) != null);
			assertEquals("https://images.example/users/backgrounds/42.jpg", kept[0]);
			// The background row, the list's first, is drawn again: it now offers a change.
			android.view.View[] change = new android.view.View[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (change[0] = SignedIn.findText(settings.getListView(), screen.getString(R.string.change_background))) != null);
			assertTrue(change[0] != null);
		}
	}

	@Test
	public void aProfilePictureTheServerRefusesSaysSoAndTheNextOneIsKept() throws Exception {
		try (FakeServer server = new FakeServer()) {
			// No reply is registered for users/42/image yet, so the first upload is refused.
			SettingsActivity screen = settingsOfAUserWithACamera();
			SettingsFragment settings = (SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
			settings.findPreference("pref_key_logo").performClick();
			// The logo row starts ImportProfilePictureActivity without asking for a result.
			Intent importPicture = shadowOf(screen).getNextStartedActivity();
			assertEquals(ImportProfilePictureActivity.class.getName(), importPicture.getComponent().getClassName());
			File picture = aPicture(screen);

			// The server refuses the picture (no answer for users/42/image): the screen says the upload failed.
			ImportProfilePictureActivity picker = pickPicture(importPicture, picture);
			AlertDialog[] failed = new AlertDialog[1];
			// Waits until the latest dialog is an AlertDialog that is showing; otherwise the
			// ternary leaves failed[0] null and the wait goes on.
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (failed[0] = ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					? (AlertDialog) ShadowDialog.getLatestDialog() : null) != null);
			assertNotNull(SignedIn.findText(failed[0].getWindow().getDecorView(), picker.getString(R.string.upload_failed)));
			// A refused upload keeps no logo.
			assertEquals(null, screen.getSharedPreferences("wine_list", 0).getString("pref_key_logo", null));

			// With the reply now registered, the same intent and file are picked again in a fresh
			// picker.
			server.answer("users/42/image", "{\"id\":42,\"image\":{\"variations\":{\"large\":\"//images.example/users/42.jpg\"}}}");
			picker = pickPicture(importPicture, picture);
			// Waits up to 60 seconds for the picker to finish after the upload.
			for (long end = System.nanoTime() + 60_000_000_000L; System.nanoTime() < end && !picker.isFinishing(); ) {
				ShadowLooper.idleMainLooper();
				Thread.sleep(50);
			}
			assertTrue(picker.isFinishing());
			// The "large" variation "//images.example/users/42.jpg" is kept with "https:" in
			// front.
			assertEquals("https://images.example/users/42.jpg", screen.getSharedPreferences("wine_list", 0).getString("pref_key_logo", null));
		}
	}

	@Test
	public void aRefusedProfilePictureKeepsItsScreenOpenUntilTheAlertIsAnswered() throws Exception {
		try (FakeServer server = new FakeServer()) {
			SettingsActivity screen = settingsOfAUserWithACamera();
			((SettingsFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).findPreference("pref_key_logo").performClick();
			File picture = aPicture(screen);

			// The server refuses the picture: the alert says so, over the picture screen, which its OK closes.
			ImportProfilePictureActivity picker = pickPicture(shadowOf(screen).getNextStartedActivity(), picture);
			AlertDialog[] failed = new AlertDialog[1];
			ShopServer.idleUntil(ShadowLooper::idleMainLooper, () -> (failed[0] = ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
					? (AlertDialog) ShadowDialog.getLatestDialog() : null) != null);
			// One more idle, so a finish posted after the alert appeared would already have run
			// before the check.
			ShadowLooper.idleMainLooper();
			assertFalse("the picture screen closes under its alert", picker.isFinishing());
			// Only answering the alert lets the picture screen finish.
			failed[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			assertTrue(picker.isFinishing());
		}
	}

	/** The settings screen of user 42, who lets the app use the camera. */
	private static SettingsActivity settingsOfAUserWithACamera() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit()
			.putLong("userId", 42L).putBoolean("profile_modified", true).commit();
		// Granted on the shadow application before the screen is built, so checks for CAMERA
		// report it granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	/** A picture on the phone, for its picker to answer with. */
	private static File aPicture(Activity screen) throws java.io.IOException {
		// Every call writes "me.jpg" in the cache directory, replacing the previous file.
		File picture = new File(screen.getCacheDir(), "me.jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real 40x40 JPEG at quality 90, so the upload has an image to send.
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return picture;
	}

	/** The picture screen opens the phone's picker, which answers with picture. */
	private static ImportProfilePictureActivity pickPicture(Intent importPicture, File picture) {
		ImportProfilePictureActivity picker = Robolectric.buildActivity(ImportProfilePictureActivity.class, importPicture).setup().get();
		// Setup opens the phone's picker for a result; its intent is read back so receiveResult
		// can match it.
		Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
		shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return picker;
	}
}
