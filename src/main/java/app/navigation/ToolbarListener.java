package app.navigation;

import app.state.Stateful;

/**
 * A toolbar (action bar) listener
 */
public interface ToolbarListener<T> extends Stateful<T> {

	// occurs when the user clicks on the search icon
	void onSearchClicked();

	// occurs when the user clicks on the home (or back) icon
	void onHomeClicked();

}
