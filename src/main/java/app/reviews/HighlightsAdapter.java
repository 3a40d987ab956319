/*
 * Binds a list of highlight items to highlight rows, one row per visible position, under the
 * inherited three-row cap. The constructor sets collapsed to true, so every item in the list is
 * counted. Each row takes its badge and description from ActivityHelper.bindHighlight.
 */
package app.reviews;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.highlights.HighlightViewHolder;
import app.ui2.ActivityHelper;
import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class HighlightsAdapter extends CountedSectionAdapter<HighlightViewHolder> {

    public final FragmentActivity activity;
    /**
     * Holds the caller's list reference; it must be non-null whenever the list asks for a count.
     */
    public List<ActivityHelper.HighlightItem> items;

    public HighlightsAdapter(ListBindAdapter libraryAdapter, FragmentActivity activity, List<ActivityHelper.HighlightItem> highlightItems) {
        super(libraryAdapter);
        this.activity = activity;
        this.items = highlightItems;
        // With collapsed true, getItemCount reports the full list size instead of stopping at
        // three.
        this.collapsed = true;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final HighlightViewHolder onCreateViewHolder(ViewGroup parent) {
        return new HighlightViewHolder(activity, parent);
    }

    @Override
    public final void onBindViewHolder(HighlightViewHolder holder, int position) {
        ActivityHelper.HighlightItem item = items.get(position);
        // A null entry is reported to Crashlytics and the holder is left unbound, so it keeps
        // whatever it showed before.
        if (item == null) {
            FirebaseCrashlytics.getInstance().setCustomKey("data is null", Boolean.toString(true));
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("HighlightsItemViewHolder"));
        } else {
            // The first row hides its divider so that a line only appears between rows.
            int dividerVisibility = position == 0 ? View.GONE : View.VISIBLE;
            holder.divider.setVisibility(dividerVisibility);
            ActivityHelper.bindHighlight(holder.activity, item, holder.badge, null, holder.description);
        }
    }

}
