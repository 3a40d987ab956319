package com.soltator.winedetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import androidx.preference.PreferenceManager;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/** A label the server could not identify opens the label screen: it says so, with its rating and wishlist buttons. */
@RunWith(ManifestAppRunner.class)
public class NonVintageLabelActivityTest {
	@Test
	public void anUnidentifiableLabelSaysSo() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putLong("userId", 3L).commit();
		LabelScan scan = new LabelScan();
		scan.setProcessing_id("p1");
		scan.setUser_id(3L);
		scan.setMatch_status(MatchStatus.Unusable);
		DatabaseHelper.getLabelScanDao().insert(scan);
		UserVintage userVintage = new UserVintage();
		userVintage.setUser_id(3L);
		userVintage.setLocal_label_id(scan.getLocal_id());
		DatabaseHelper.getUserVintageDao().insert(userVintage);
		// The extras WineNavigator gives a scan that is not matched.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonVintageLabelActivity.class)
				.putExtra("local_label_id", scan.getLocal_id()).putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
		NonVintageLabelActivity screen = Robolectric.buildActivity(NonVintageLabelActivity.class, intent).setup().get();
		ShadowLooper.idleMainLooper();

		assertFalse(screen.isFinishing());
		ArrayList<View> said = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(said, "Help others by identifying", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, said.size());
		assertTrue(screen.findViewById(R.id.add_your_rating).hasOnClickListeners());
		assertTrue(screen.findViewById(R.id.wishlist) instanceof ToggleButton);
	}
}
