package app.navigation;

/**
 * Switches the toolbar's navigation icon between home and back
 */
public interface ToolbarIconListener {

	// change the navigation (home/back) icon on the toolbar
	void updateNavigationIcon(boolean isHome);

}
