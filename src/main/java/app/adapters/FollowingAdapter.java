/*
 * Lets each FollowingListItem build its own row: the item at a position supplies its view type,
 * whether it is enabled and its view. The adapter only supplies a shared inflater. Two view types
 * are reported, so every item's getViewType must return 0 or 1 for ListView recycling.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.picker.FollowingListItem;

import java.util.ArrayList;

import soltator.web.app.R;

public final class FollowingAdapter extends ArrayAdapter<FollowingListItem>
{
    public final LayoutInflater inflater;
    public final int viewTypeCount;

    public FollowingAdapter(Context context, ArrayList<FollowingListItem> items)
    {
        // The layout passed to the superclass is never used for rows, because getView hands view
        // creation to the items.
        super(context, R.layout.people_i_follow_item, items);
        this.viewTypeCount = 2;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount()
    {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(final int position)
    {
        return getItem(position).getViewType();
    }

    @Override
    public boolean isEnabled(final int position)
    {
        return getItem(position).isEnabled();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        return getItem(position).getView(inflater, convertView, parent);
    }
}
