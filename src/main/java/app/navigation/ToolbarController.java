package app.navigation;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.salesforce.android.knowledge.ui.R;

import base.ViewAttachable;

/**
 * Configures the toolbar's navigation icon and options menu.
 */
public abstract class ToolbarController extends ViewAttachable implements ToolbarIconListener {

	/**
	 * Every selected search or home item is forwarded here, so it must not be null.
	 */
	public final ToolbarListener listener;

	/**
	 * Create a view controller
	 *
	 * @param listener listener
	 */
	public ToolbarController(ToolbarListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the toolbar that should be used as an action bar
	 */
	@Override
	public abstract Toolbar getToolbar();

	/**
	 * Change the navigation view icon (Home or Back icon)
	 *
	 * @param isHome true for Home icon
	 */
	@Override
	public final void updateNavigationIcon(boolean isHome) {
		final Toolbar toolbar = getToolbar();
		if (isHome) {
			toolbar.setNavigationIcon(R.drawable.knowledge_ic_home);
		} else {
			toolbar.setNavigationIcon(R.drawable.knowledge_ic_nav_back_icon);
		}
	}

	/**
	 * Tell the activity that this view controller has an options menu item
	 */
	@Override
	public final boolean hasOptionsMenu() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.knowledge_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.knowledge_action_search) {
			listener.onSearchClicked();
			return true;

		} else if (item.getItemId() == android.R.id.home) {
			listener.onHomeClicked();
			return true;
		}
		return false;
	}

}
