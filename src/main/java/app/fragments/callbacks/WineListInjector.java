/*
 * Entry point that HiltWineListFragment casts its generated component to when it injects a
 * BaseWineListFragment.
 */
package app.fragments.callbacks;

import com.soltator.fragments.BaseWineListFragment;

public interface WineListInjector {
	void injectBaseWineListFragment(BaseWineListFragment wineListFragment);
}
