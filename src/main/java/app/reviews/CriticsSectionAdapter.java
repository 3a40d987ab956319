/*
 * Presents critic reviews and awards as one counted list under the critics title, whatever number
 * is passed for the title. createAdapter turns the two list fields into entries and hands them to
 * a new CriticsAdapter, keeping a reference to it. Both fields must be set before the row is first
 * created, because buildItems iterates them directly and a null list throws.
 */
package app.reviews;

import androidx.fragment.app.FragmentActivity;

import com.soltator.databasemanager.vivinomodels.Award;
import com.soltator.databasemanager.vivinomodels.WineCriticReview;

import java.util.ArrayList;
import java.util.List;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import soltator.web.app.R;

public final class CriticsSectionAdapter extends SectionAdapter {
    public final FragmentActivity activity;
    public List<Award> awards;
    public CriticsAdapter criticsAdapter;
    public List<WineCriticReview> criticReviews;

    public CriticsSectionAdapter(FragmentActivity fragmentActivity, ListBindAdapter parentAdapter) {
        super(parentAdapter);
        this.activity = fragmentActivity;
    }

    @Override
    public final CountedSectionAdapter createAdapter(ListBindAdapter adapter) {
        CriticsAdapter newCriticsAdapter = new CriticsAdapter(adapter, this.activity, buildItems());
        this.criticsAdapter = newCriticsAdapter;
        return newCriticsAdapter;
    }

    /**
     * Reviews are added before awards, but CriticsAdapter re-sorts the combined list, so this
     * order is not what the rows show.
     */
    public final ArrayList<CriticsAdapter.CriticsEntry> buildItems() {
        ArrayList<CriticsAdapter.CriticsEntry> items = new ArrayList<>();
        for (WineCriticReview review : this.criticReviews) {
            items.add(new CriticReviewItem(review));
        }
        for (Award award : this.awards) {
            items.add(new AwardItem(award));
        }
        return items;
    }

    @Override
    public final int getTitleResId(Integer num) {
        return R.string.critics_title;
    }
}
