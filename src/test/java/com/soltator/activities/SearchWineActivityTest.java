/*
 * Starts the wine search as a signed-in user and checks three things: the activity stays open, its
 * all-wines fragment hides the offline screen, and the fragment's list has a layout manager.
 */
package com.soltator.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.soltator.CoreApplication;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import app.fragments.callbacks.SearchAllFragment;

/** The wine search opens on its all-wines page, its list ready and its offline notice hidden. */
@RunWith(ManifestAppRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchWineActivityTest {
	@Test
	public void opensOnTheAllWinesPage() {
		// commit() writes synchronously, so the user id is stored before the activity is built.
		CoreApplication.instance.getPreferences().edit().putLong("userId", 42L).commit();
		SearchWineActivity search = Robolectric.buildActivity(SearchWineActivity.class,
			new Intent(RuntimeEnvironment.getApplication(), SearchWineActivity.class)).setup().get();
		SearchAllFragment all = null;
		// Keeps the last SearchAllFragment among the attached fragments; if none is attached, all
		// stays null and the next assertions throw.
		for (Fragment page : search.getSupportFragmentManager().getFragments()) {
			all = page instanceof SearchAllFragment ? (SearchAllFragment) page : all;
		}
		assertFalse(search.isFinishing());
		assertEquals(View.GONE, all.offlineScreen.getVisibility());
		assertEquals(true, all.recyclerView.getLayoutManager() != null);
	}
}
