package com.soltator.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import soltator.database.DatabaseHelper;
import soltator.database.StoredWines;

/** A wine's cellar screen, opened from the cellar list for a stored wine, shows its bottle count. */
@RunWith(ManifestAppRunner.class)
public class MyCellarActivityTest {
	@Test
	public void showsTheStoredBottleCount() {
		RuntimeEnvironment.getApplication().getSharedPreferences("wine_list", 0).edit().putLong("userId", 42L).commit();
		StoredWines.storeBarolo2016();
		long localId = DatabaseHelper.getUserVintageDao2().insert(new UserVintage(null, 41L, 31L, 42L, null, null, null, null, null, null, 3, new Date(), null, new Date(), null));

		// As CellarVintageClickListener opens it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCellarActivity.class)
			.putExtra("VINTAGE_ID", 31L).putExtra("LOCAL_USER_VINTAGE_ID", localId);
		MyCellarActivity screen = Robolectric.buildActivity(MyCellarActivity.class, intent).setup().get();
		assertEquals("3", screen.quantityTextView.getText().toString());
		assertEquals("Barolo 2016", screen.headerView.<TextView>findViewById(soltator.web.app.R.id.wine_name_textView).getText().toString());
	}
}
