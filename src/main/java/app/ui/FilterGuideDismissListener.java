/*
 * When the search screen's popup window is dismissed, writes true under the key
 * filter_guide_dismissed in the activity's preferences.
 */
package app.ui;

import android.widget.PopupWindow;

import com.soltator.activities.SearchWineActivity;

public final class FilterGuideDismissListener implements PopupWindow.OnDismissListener {
    public final SearchWineActivity activity;

    public FilterGuideDismissListener(SearchWineActivity searchActivity) {
        this.activity = searchActivity;
    }

    public final void onDismiss() {
        int filterNumber = SearchWineActivity.DEFAULT_PAGE_INDEX;
        AppUtils.putBoolean(this.activity.preferences, "filter_guide_dismissed", true);
    }
}
