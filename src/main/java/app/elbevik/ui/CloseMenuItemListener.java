/*
 * Menu item handler that closes a taste profile search screen with RESULT_OK, letting any return
 * transition run.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.elbevik.activities.TasteProfileSearchBaseActivity;

public final class CloseMenuItemListener implements MenuItem.OnMenuItemClickListener {

    public final TasteProfileSearchBaseActivity activity;

    public CloseMenuItemListener(TasteProfileSearchBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        activity.setResult(Activity.RESULT_OK);
        activity.supportFinishAfterTransition();
        // Returning true marks the item click as consumed.
        return true;
    }
}
