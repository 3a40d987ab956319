/*
 * When an item in the category list is clicked, it returns that item's text to the caller as the
 * "categoryName" extra with RESULT_OK, then closes the picker.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soltator.activities.SelectCategoryActivity;
import android.app.Activity;

public final class CategorySelectionListener implements AdapterView.OnItemClickListener {
    public final SelectCategoryActivity activity;

    public CategorySelectionListener(SelectCategoryActivity selectCategoryActivity) {
        this.activity = selectCategoryActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent();
        // Adapter items must be Strings, or this cast throws ClassCastException.
        intent.putExtra("categoryName", (String) adapterView.getItemAtPosition(position));
        SelectCategoryActivity selectCategoryActivity = this.activity;
        // The result is set before finishing so that it goes back with the closing activity.
        selectCategoryActivity.setResult(Activity.RESULT_OK, intent);
        selectCategoryActivity.supportFinishAfterTransition();
    }
}
