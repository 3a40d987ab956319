package app.campaign;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Selecting and reselecting a tab both open explore results filtered by the tab for this backend's merchant; unselecting
 * does nothing.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
	public final FragmentActivity activity;
	public final CartBackend backend;

	public TabSelectionListener(FragmentActivity activity2, CartBackend cartBackend) {
		activity = activity2;
		backend = cartBackend;
	}

	@Override
	public final void onTabSelected(TabLayout.Tab tab) {
		ExploreFilterLauncher.openExploreFilter(activity, backend, tab);
	}

	@Override
	public final void onTabUnselected(TabLayout.Tab tab) {
	}

	@Override
	public final void onTabReselected(TabLayout.Tab tab) {
		ExploreFilterLauncher.openExploreFilter(activity, backend, tab);
	}
}
