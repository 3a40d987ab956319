/*
 * Section that builds a HighlightsAdapter over its highlights list, keeps that adapter in a field
 * and supplies the highlights header title.
 */
package app.reviews;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import soltator.web.app.R;

import app.ui2.ActivityHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

public final class HighlightsSection extends SectionAdapter {

    public final FragmentActivity activity;

    /**
     * Must be assigned before createAdapter runs, because the adapter stores this reference;
     * assigning a new list here afterwards does not reach an existing adapter.
     */
    public List<ActivityHelper.HighlightItem> highlights;

    public HighlightsAdapter adapter;

    public HighlightsSection(FragmentActivity activity, ListBindAdapter libraryAdapter) {
        super(libraryAdapter);
        this.activity = activity;
    }

    @Override
    public final CountedSectionAdapter createAdapter(ListBindAdapter libraryAdapter) {
        // The new adapter is stored in the field and returned in one step, so the field always
        // points at the most recently created adapter.
        return adapter = new HighlightsAdapter(libraryAdapter, activity, highlights);
    }

    @Override
    public final int getTitleResId(Integer position) {
        return R.string.highlights_title;
    }


}
