/*
 * Gives chapter views access to the editorial article's RecyclerView and lets them smoothly scroll
 * to the first row of a given item type.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import adventure.ui.ChapterAdapter;

import com.soltator.activities.EditorialArticleActivity;
import com.soltator.databasemanager.vivinomodels.Adventure;

public final class EditorialArticleScrollHelper implements ChapterAdapter.ChapterHost {
    public final EditorialArticleActivity activity;

    public EditorialArticleScrollHelper(EditorialArticleActivity editorialArticleActivity) {
        this.activity = editorialArticleActivity;
    }

    @Override
    public final RecyclerView getRecyclerView() {
        return (RecyclerView) this.activity.binding.recyclerView;
    }

    @Override
    public final void scrollToType(Adventure.ItemType itemType) {
        EditorialArticleActivity editorialArticleActivity = this.activity;
        // indexOf returns the first match or -1, so a missing type leaves the list where it is.
        // With types [A, B, B], asking for B scrolls to position 1.
        int index = editorialArticleActivity.adapter.itemTypes.indexOf(itemType);
        Integer num = index >= 0 ? Integer.valueOf(index) : null;
        if (num != null) {
            ((RecyclerView) editorialArticleActivity.binding.recyclerView).smoothScrollToPosition(num.intValue());
        }
    }
}
