/*
 * Menu click handler that packs the activity's chosen wine style, region and grape ids into a
 * TasteProfileSearchData, returns it as an OK result and closes the activity with its transition.
 */
package app.elbevik.ui;

import android.app.Activity;
import android.view.MenuItem;

import com.soltator.elbevik.activities.TasteProfileSearchActivity;
import search.TasteProfileSearchData;

public final class TasteProfileSearchMenuListener implements MenuItem.OnMenuItemClickListener {
    public final TasteProfileSearchActivity activity;

    public TasteProfileSearchMenuListener(TasteProfileSearchActivity tasteProfileSearchActivity) {
        this.activity = tasteProfileSearchActivity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        int i = TasteProfileSearchActivity.UNSET;
        TasteProfileSearchActivity tasteProfileSearchActivity = this.activity;
        // The three id lists are stored in the activity's own intent, which is returned with
        // RESULT_OK.
        tasteProfileSearchActivity.getIntent().putExtra("taste profile search data", new TasteProfileSearchData(tasteProfileSearchActivity.wineStyleIds, tasteProfileSearchActivity.regionIds, tasteProfileSearchActivity.grapeIds));
        tasteProfileSearchActivity.setResult(Activity.RESULT_OK, tasteProfileSearchActivity.getIntent());
        // The result is set before finishing because an activity hands its result to the caller
        // when it finishes.
        tasteProfileSearchActivity.supportFinishAfterTransition();
        return true;
    }
}
