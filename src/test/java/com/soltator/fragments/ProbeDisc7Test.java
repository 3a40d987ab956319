package com.soltator.fragments;

import android.content.Intent;
import com.soltator.start.ManifestAppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ManifestAppRunner.class)
public class ProbeDisc7Test {
	@Test public void shop() { PageHost.open(com.soltator.elbevik.MerchandizingFragment.class); }
	@Test public void explorer() { PageHost.open(com.soltator.wineexplorer.fragments.WineExplorerFragment.class); }
	private static void act(Class<? extends android.app.Activity> c, Intent i) { i.setClass(RuntimeEnvironment.getApplication(), c); Robolectric.buildActivity(c, i).setup(); }
	@Test public void search() { act(com.soltator.activities.SearchWineActivity.class, new Intent()); }
	@Test public void exploreResults() { act(com.soltator.activities.ExploreResultsActivity.class, new Intent()); }
}
