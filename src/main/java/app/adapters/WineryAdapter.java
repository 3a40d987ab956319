/*
 * Feeds an ExpandableListView from two parallel lists: wines supplies the group rows, and the
 * entry of vintages at the same index supplies that wine's child rows. Group rows show the wine
 * name in a one-line platform layout. Child rows show the year and a rating detail line. Row ids
 * come from the model ids, or from the row position when a model has none.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A winery's wines, each expanding to its vintages (year, then average rating and ratings count
 * when the vintage has statistics). vintages holds one list per wine, in the wines' order.
 */
public final class WineryAdapter extends BaseExpandableListAdapter {
    /** Log tag of the list's failures. */
    public final String tag = WineryAdapter.class.getSimpleName();
    public final Context context;
    public final List<Wine> wines;
    /**
     * getChildrenCount reports 0 for a wine whose index is past the end of this list.
     */
    public final List<? extends List<Vintage>> vintages;

    /** An adapter with no rows, to clear a list. */
    public WineryAdapter() {
        // A null context is enough here because rows are inflated from the parent's context, not
        // from this field.
        this(null, Collections.<Wine>emptyList(), Collections.<List<Vintage>>emptyList());
    }

    public WineryAdapter(Context context, List<Wine> wines, List<? extends List<Vintage>> vintages) {
        this.context = context;
        this.wines = wines;
        this.vintages = vintages;
    }

    @Override
    public int getGroupCount() {
        return wines.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // With three wines and two vintage lists, the wine at index 2 reports 0 children and shows
        // no expanded rows.
        return groupPosition < vintages.size() ? vintages.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wines.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return vintages.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        Long id = wines.get(groupPosition).getId();
        // A wine without an id falls back to its position, so group 2 gets id 2.
        return id != null ? id : groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        Long id = vintages.get(groupPosition).get(childPosition).getId();
        // Likewise, a vintage without an id gets its child position as its id.
        return id != null ? id : childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, since every group row uses the same layout.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(wines.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Vintage vintage = vintages.get(groupPosition).get(childPosition);
        ((TextView) view.findViewById(android.R.id.text1)).setText(vintage.getYear());
        VintageStatistics statistics = vintage.getLocal_statistics();
        TextView detail = view.findViewById(android.R.id.text2);
        if (statistics != null && statistics.getRatings_average() != null && statistics.getRatings_count() != null) {
            // Both figures must be present: an average of 4.25 with a count of 130 shows "4.3
            // (130)" in an English locale.
            detail.setText(String.format(Locale.getDefault(), "%.1f (%d)", statistics.getRatings_average(), statistics.getRatings_count()));
        } else {
            // Cleared so that a recycled row does not keep the previous vintage's rating.
            detail.setText(null);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
