/*
 * Lists every WineType constant in declaration order and marks the one equal to selectedType with
 * a checkmark drawable to the right of its name. Names come from WineTypeHelper, using the
 * application context. Rows are recycled through a holder kept in the view tag.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.scan.ui.WineTypeHelper;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.WineType;

import soltator.web.app.R;

public final class WineTypeListAdapter extends BaseAdapter {
    public final LayoutInflater mInflater;
    /**
     * Compared with equals on each bind, so a null value leaves every row unchecked; a new value
     * shows on the next bind.
     */
    public WineType selectedType;

    public static final class WineTypeViewHolder {
        public TextView nameText;
    }

    public WineTypeListAdapter(AppCompatActivity appCompatActivity, WineType wineType) {
        this.selectedType = wineType;
        this.mInflater = (LayoutInflater) appCompatActivity.getSystemService("layout_inflater");
    }

    @Override // android.widget.Adapter
    public int getCount() {
        // The count always follows the enum; values() builds a new array on each call.
        return WineType.values().length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return WineType.values()[position];
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        WineTypeViewHolder wineTypeViewHolder;
        if (view == null || view.getTag() == null) {
            // Inflating against the parent with attachToRoot false gives the row layout params
            // that suit the list.
            view = this.mInflater.inflate(R.layout.select_winetype_item, viewGroup, false);
            wineTypeViewHolder = new WineTypeViewHolder();
            wineTypeViewHolder.nameText = (TextView) view.findViewById(R.id.txtWineType);
            view.setTag(wineTypeViewHolder);
        } else {
            wineTypeViewHolder = (WineTypeViewHolder) view.getTag();
        }
        WineType wineType = WineType.values()[i];
        wineTypeViewHolder.nameText.setText(WineTypeHelper.getWineTypeName(wineType, CoreApplication.context));
        // The else branch clears the drawable, because a recycled row may still show the checkmark
        // of the selected row.
        if (wineType.equals(this.selectedType)) {
            wineTypeViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_checkmark, 0);
        } else {
            wineTypeViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return view;
    }
}
