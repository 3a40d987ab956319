package app.fragments.callbacks;

import com.soltator.fragments.SearchAllSoltatorFragment;

/**
 * Entry point through which SearchAllSoltatorFragment receives its dependencies.
 */
public interface SearchAllSoltatorInjector {
	void injectSearchAllSoltatorFragment(SearchAllSoltatorFragment searchAllSoltatorFragment);
}
