/*
 * Renders a selectable country row that shows a checkmark when the country's name matches the
 * selected name. The selected name comes from the saved country preference, falling back to the
 * optional string, unless the second constructor passes a name explicitly.
 */
package app.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Country;

import androidx.core.content.ContextCompat;

import soltator.web.app.R;

public final class CountryItem implements FollowingListItem {
    public final Country country;
    public final Context context;
    public String selectedName;

    public CountryItem(FragmentActivity activity, Country country) {
        this.context = activity;
        this.country = country;
        // Reads the country preference each time an item is built; the fallback is a localized
        // string rather than a country name.
        this.selectedName = CoreApplication.instance.getPreferences().getString("country", activity.getString(R.string.optional));
    }

    public CountryItem(FragmentActivity activity, Country country, String name) {
        this(activity, country);
        // The explicit name replaces the preference value set by the delegated constructor.
        this.selectedName = name;
    }

    @Override
    public final int getViewType() {
        return 0;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        CountryViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.select_country_item, parent, false);
            holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.txtCountry);
            convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        String countryName = this.country.getName();
        holder.nameView.setText(countryName);
        // Matching ignores case, so a selected name of france marks the row for France. An empty
        // or null selection marks nothing.
        if (!TextUtils.isEmpty(this.selectedName) && (this.selectedName.equalsIgnoreCase(countryName) || this.selectedName.equalsIgnoreCase(this.country.getName()))) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.context, R.drawable.icon_checkmark), null);
        } else {
            // Clearing the drawable keeps a reused row from showing another country's checkmark.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        return convertView;
    }

    public static final class CountryViewHolder {
        public TextView nameView;
    }
}
