package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import com.soltator.activities.CaptureCameraActivityForRetake;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;

import android.widget.TextView;
import app.scan.ui.WineActionsDialog;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A label the server could not identify opens the label screen: it says so, with its rating and wishlist buttons. */
@RunWith(ManifestAppRunner.class)
public class NonVintageLabelActivityTest {
	/** Opens the label screen of a scan with the given status, with the extras WineNavigator gives a scan that is not matched. */
	private static NonVintageLabelActivity open(MatchStatus status) {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 3L).commit();
		LabelScan scan = new LabelScan();
		scan.setProcessing_id("p1");
		scan.setUser_id(3L);
		scan.setMatch_status(status);
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage userVintage = new UserVintage();
		userVintage.setUser_id(3L);
		userVintage.setLocal_label_id(scan.getLocal_id());
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVintageLabelActivity.class)
				.putExtra("local_label_id", scan.getLocal_id()).putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return screen;
	}

	private static int shown(NonVintageLabelActivity screen, String text) {
		ArrayList<View> said = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(said, text, View.FIND_VIEWS_WITH_TEXT);
		return said.size();
	}

	@Test
	public void anUnidentifiableLabelSaysSo() {
		NonVintageLabelActivity screen = open(MatchStatus.Unusable);

		assertFalse(screen.isFinishing());
		assertEquals(1, shown(screen, "Help others by identifying"));
		assertTrue(screen.findViewById(R.id.add_your_rating).hasOnClickListeners());
		assertTrue(screen.findViewById(R.id.wishlist) instanceof ToggleButton);
	}

	/** With no wine, the actions button opens the label's own sheet, which offers the drinking window. */
	@Test
	public void theActionsOfALabelWithoutWineOpenItsSheet() {
		NonVintageLabelActivity screen = open(MatchStatus.Unusable);
		screen.findViewById(R.id.actions_button).performClick();
		ShadowLooper.idleMainLooper();

		WineActionsDialog sheet = (WineActionsDialog) screen.getSupportFragmentManager().findFragmentByTag("bottomSheet");
		assertTrue(sheet.getDialog().isShowing());
		assertEquals(screen.getString(R.string.add_drinking_window_unmatched),
			((TextView) sheet.getDialog().findViewById(R.id.add_to_wishlist)).getText().toString());
	}

	/** A photo of something else says that only wines count; its Retake opens the camera, which on a phone shows its capture, close and gallery buttons within the window. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void aPhotoOfSomethingElseSaysOnlyWines() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		NonVintageLabelActivity screen = open(MatchStatus.NotWine);

		assertFalse(screen.isFinishing());
		assertEquals(1, shown(screen, "Only wines"));
		screen.findViewById(R.id.retake).performClick();
		CaptureCameraActivityForRetake camera = Robolectric.buildActivity(CaptureCameraActivityForRetake.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		ShadowLooper.idleMainLooper();
		com.soltator.start.SignedIn.assertWithinWindow(camera.findViewById(R.id.cameraCaptureButton), camera.findViewById(R.id.cameraCancelButton), camera.findViewById(R.id.cameraGalleryButton));
	}
}
