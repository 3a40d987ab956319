package app.campaign;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.tabs.TabLayout;
import com.soltator.restmanager.vivinomodels.CartBackend;

/**
 * Callbacks a and c both open explore results filtered by the tab for this backend's merchant; b
 * does nothing.
 */
public final class TabSelectionListener implements TabLayout.d_2 {
	public final FragmentActivity activity;
	public final CartBackend backend;

	public TabSelectionListener(FragmentActivity activity2, CartBackend cartBackend) {
		activity = activity2;
		backend = cartBackend;
	}

	@Override
	public final void a(TabLayout.g_2 tab) {
		ExploreFilterLauncher.openExploreFilter(activity, backend, tab);
	}

	@Override
	public final void b(TabLayout.g_2 tab) {
	}

	@Override
	public final void c(TabLayout.g_2 tab) {
		ExploreFilterLauncher.openExploreFilter(activity, backend, tab);
	}
}
