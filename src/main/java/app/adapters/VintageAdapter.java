/*
 * Lists vintage labels and puts a checkmark on the row whose matching value equals
 * selectedVintage, ignoring case. labels and values are parallel: row i shows labels[i] and is
 * compared through values[i], so values needs at least as many entries as labels. Each row
 * remembers the divider margins it was inflated with. The last row zeroes them, and every other
 * row puts them back.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import soltator.web.app.R;

public final class VintageAdapter extends BaseAdapter
{
    /**
     * Text shown in the rows; its size sets the row count.
     */
    public final ArrayList<String> labels;
    /**
     * Compared with the selection, read at the same index as labels.
     */
    public final ArrayList<String> values;
    public final LayoutInflater inflater;
    /**
     * Null or empty means no row is checked; it is read again on every bind, so a redraw follows a
     * new value.
     */
    public String selectedVintage;

    public VintageAdapter(FragmentActivity activity, String selectedVintage, ArrayList<String> labels,
                          ArrayList<String> values)
    {
        this.selectedVintage = selectedVintage;
        this.values = values;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
    }

    public int getCount()
    {
        return labels.size();
    }

    public Object getItem(int position)
    {
        return labels.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        VintageViewHolder viewHolder;
        if ((convertView == null) || (convertView.getTag() == null))
        {
            convertView = inflater.inflate(R.layout.select_vintage_item, parent, false);
            viewHolder = new VintageViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.txtVintage);
            viewHolder.divider = (View) convertView.findViewById(R.id.divider2);
            ViewGroup.MarginLayoutParams dividerParams =
                    (ViewGroup.MarginLayoutParams) viewHolder.divider.getLayoutParams();
            // Captured once at inflation, as left, top, right and bottom, so a row that an earlier
            // bind made the last row can get its margins back.
            viewHolder.dividerMargins = new int[] {dividerParams.leftMargin, dividerParams.topMargin,
                                                   dividerParams.rightMargin, dividerParams.bottomMargin};
            convertView.setTag(viewHolder);
        } else
            viewHolder = (VintageViewHolder) convertView.getTag();
        ArrayList<String> labels = this.labels;
        ViewGroup.MarginLayoutParams layoutParams;
        // Divider margins are zeroed only for the last row; other rows get their inflated margins back.
        layoutParams = (ViewGroup.MarginLayoutParams) viewHolder.divider.getLayoutParams();
        if (position == labels.size() - 1)
        {
            // The params object is changed in place, so the recycled view keeps these zero margins
            // until a later bind restores them.
            layoutParams.setMargins(0, 0, 0, 0);
        } else
        {
            layoutParams.setMargins(viewHolder.dividerMargins[0], viewHolder.dividerMargins[1],
                                    viewHolder.dividerMargins[2], viewHolder.dividerMargins[3]);
        }
        viewHolder.textView.setText(labels.get(position));
        // For example, selectedVintage "abc" checks the row whose value is "ABC", whatever that
        // row's label says.
        if (!TextUtils.isEmpty(selectedVintage) && values.get(position).equalsIgnoreCase(selectedVintage))
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                                                        R.drawable.icon_checkmark, 0);
        else
            viewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        return convertView;
    }

    /**
     * Also holds the divider's inflated margins, which getView needs to undo last-row changes.
     */
    public static final class VintageViewHolder
    {
        public TextView textView;
        public View divider;
        public int[] dividerMargins;
    }
}
