package com.soltator.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;
import com.soltator.databasemanager.vivinomodels.WineExplorerSearch;
import com.soltator.fragments.FakeServer;
import com.soltator.start.ManifestAppRunner;
import com.soltator.wineexplorer.fragments.WineExplorerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;

/** A search's results show as laid-out rows carrying the wine names the server sent. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExploreResultsRowsTest {
	@Test
	public void resultsShowAsRowsWithTheWineNames() throws Exception {
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		try (FakeServer server = new FakeServer()) {
			server.answer("explore", "{\"records_matched\":1,\"market\":{\"currency\":\"EUR\"},\"matches\":[{\"vintage\":{\"id\":101,"
				+ "\"name\":\"Barolo 2015\",\"year\":\"2015\",\"wine\":{\"id\":11,\"name\":\"Barolo\",\"type_id\":1,\"winery\":{\"id\":7,\"name\":\"Cantina Rossi\"}}}}]}");
			WineExplorerSearch search = new WineExplorerSearch();
			search.setWine_types(new ArrayList<>(Arrays.asList(WineType.RED)));
			WineExplorerFragment.startSearch(RuntimeEnvironment.getApplication(), search);
			Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			ExploreResultsActivity results = Robolectric.buildActivity(ExploreResultsActivity.class, started).setup().get();
			RecyclerView list = results.binding.recyclerView;
			for (int i = 0; i < 200 && results.adapter.vintages.isEmpty(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The filter header fills Robolectric's small default screen: scroll the rows into view.
			list.scrollBy(0, 500);
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("rows: " + list.getChildCount(), hasText(list, "Barolo 2015"));
		}
	}

	private static boolean hasText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
