package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The wines of a winery, each opening to its vintages: a group row per wine with its name, a child
 * row per vintage with its year and average rating. Group i's vintages are children.get(i).
 */
public final class WineryAdapter extends BaseExpandableListAdapter {
    public final String tag = "WineryAdapter";
    private final LayoutInflater inflater;
    private final List<Wine> wines;
    private final List<List<Vintage>> children;

    /** An empty list. */
    public WineryAdapter() {
        this.inflater = null;
        this.wines = new ArrayList<>();
        this.children = new ArrayList<>();
    }

    public WineryAdapter(Context context, ArrayList<Wine> wines, ArrayList<List<Vintage>> children) {
        this.inflater = LayoutInflater.from(context);
        this.wines = wines;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return wines.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return wines.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(wines.get(groupPosition).getName());
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        Vintage vintage = children.get(groupPosition).get(childPosition);
        String text = TextUtils.isEmpty(vintage.getYear()) ? vintage.getName() : vintage.getYear();
        VintageStatistics statistics = vintage.getLocal_statistics();
        if (statistics != null && statistics.getRatings_average() != null && statistics.getRatings_count() != null
                && statistics.getRatings_count() > 0) {
            text = String.format(Locale.getDefault(), "%s  %.1f", text, statistics.getRatings_average());
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(text);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
