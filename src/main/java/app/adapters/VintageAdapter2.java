/*
 * Lists vintage years in a ListView row by row, turning each Integer into text, showing a fixed
 * label for an empty or zero year and a checkmark on the year that matches the selected one. Rows
 * are inflated once and their two text views cached in a VintageViewHolder kept in the row's tag.
 * The selection is held in selectedVintage and compared as text with each row, ignoring case.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import soltator.web.app.R;

public final class VintageAdapter2 extends BaseAdapter {
    public final AppCompatActivity activity;
    public final List<Integer> vintages;
    public final LayoutInflater inflater;
    public final String tag = VintageAdapter2.class.getSimpleName();
    public String selectedVintage;

    /**
     * The activity is kept for inflating rows and reading string resources.
     */
    public VintageAdapter2(AppCompatActivity _vintages, List<Integer> vintages, String _selectedVintage) {
        this.activity = _vintages;
        this.vintages = vintages;
        SharedPreferences preferences = this.activity.getSharedPreferences("wine_list",
                Context.MODE_PRIVATE);
        this.selectedVintage = preferences.getString("vintage_year",
                _vintages.getString(R.string.optional));
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // selectedVintage ends as the value passed in, since this assignment comes after the
        // preference read.
        selectedVintage = _selectedVintage;
    }

    public int getCount() {
        return this.vintages.size();
    }

    public Object getItem(int position) {
        // Items are returned as strings, the same form getView compares with selectedVintage.
        return vintages.get(position).toString();
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        VintageViewHolder holder;
        // A fresh row is inflated when there is no recycled view or it carries no holder.
        if ((rowView == null) || (rowView.getTag() == null)) {
            rowView = this.inflater.inflate(R.layout.select_vintage_item, null);
            holder = new VintageViewHolder();
            holder.vintageText = rowView.findViewById(R.id.txtVintage);
            holder.extraInfoText = rowView.findViewById(R.id.extra_info);
            rowView.setTag(holder);
        } else {
            holder = (VintageViewHolder) rowView.getTag();
        }
        try {
            holder.extraInfoText.setVisibility(View.GONE);

            final String vintage = vintages.get(position).toString();
            // Year 0 becomes the text "0", so it shows the "don't know the vintage year" label
            // instead of a number.
            if (TextUtils.isEmpty(vintage) || "0".equalsIgnoreCase(vintage)) {
                holder.vintageText.setText(activity.getString(R.string.i_dont_know_the_vintage_year));
            } else {
                holder.vintageText.setText(vintage);
            }

            if (!TextUtils.isEmpty(selectedVintage) && selectedVintage.equalsIgnoreCase(vintage)) {
                holder.vintageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
            } else {
                holder.vintageText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (Exception e) {
            Log.e(tag, "Exception: ", e);
        }
        return rowView;
    }

    public static final class VintageViewHolder {
        public TextView vintageText;
        public TextView extraInfoText;
    }
}
