package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import app.picker.FollowingListItem;
import soltator.web.app.R;

/**
 * Rows of the country picker: countries and the separators between their groups. Each row
 * decides its own view type (0 country, 1 separator), whether it can be tapped, and its view.
 */
public final class CountryAdapter extends ArrayAdapter<FollowingListItem> {
    public final LayoutInflater inflater;
    /** Whether the countries are picked for a wine (grouped by how much wine they make). */
    public final boolean forWine;

    public CountryAdapter(Context context, boolean forWine) {
        super(context, R.layout.select_country_item, new ArrayList<>());
        this.inflater = LayoutInflater.from(context);
        this.forWine = forWine;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
