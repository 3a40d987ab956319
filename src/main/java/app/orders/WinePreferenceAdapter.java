/*
 * Shows three fixed taste-preference rows, style, region and grape, filled from a map keyed by
 * ObjectTypeId. Position picks the type: 1 is region, 2 is grape and any other position is style,
 * and the same mapping picks the icon, the empty-state text and the action label. A row with an
 * entry shows its title and its note or an add/set label; a row without one shows the
 * no-preference text. The list stays empty until the map has an entry or profileLoaded is set.
 */
package app.orders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.SwitchClickListener;

import com.soltator.databasemanager.vivinomodels.ObjectTypeId;
import com.soltator.elbevik.R;

import java.util.HashMap;

import androidx.core.content.ContextCompat;

public final class WinePreferenceAdapter extends RecyclerView.Adapter {

    public static final int DEFAULT_VALUE = 0;
    final public Activity activity;
    final public long userId;
    /**
     * ObjectTypeId to PreferenceItem; a missing key makes that row show its empty state.
     */
    final public HashMap preferences = new HashMap();
    /**
     * Together with preferences, decides whether any rows exist at all.
     */
    public boolean profileLoaded;
    final public ProfileTabsAdapter.Tab callback;
    public final String faqTitle;

    /**
     * One filled row: title, whether a value is set, an optional note that replaces the action
     * label, and its type.
     */
    public static final class PreferenceItem {
        public final String title;
        /**
         * Picks the add label over the set label in getPreferenceLabelRes.
         */
        public final boolean hasValue;
        public final String note;
        public final ObjectTypeId typeId;

        public PreferenceItem(final String title, final boolean hasValue, final String note, final ObjectTypeId typeId) {
            this.title = title;
            this.hasValue = hasValue;
            this.note = note;
            this.typeId = typeId;
        }
    }

    public static final class PreferenceViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView moreView;

        public PreferenceViewHolder(final View view) {
            super(view);
            nameView = view.findViewById(R.id.name);
            moreView = view.findViewById(R.id.more);
        }
    }

    public WinePreferenceAdapter(final FragmentActivity activity, final long userId, final ProfileTabsAdapter.Tab callback) {
        this.activity = activity;
        this.userId = userId;
        this.callback = callback;
        // Fixed English text, not a string resource.
        this.faqTitle = "FAQ - What’s my taste profile";
    }

    /**
     * Label resource for a row: n follows the row mapping (1 region, 2 grape, anything else style)
     * and b picks add over set; e.g. n = 2, b = false gives wine_club_set_grape_preference.
     */
    public static int getPreferenceLabelRes(final int n, final boolean b) {
        int n2 = 0;
        select:
        {
            switch (n) {
                default: {
                    if (b) {
                        n2 = R.string.wine_club_add_style_preference;
                        break select;
                    }
                    n2 = R.string.wine_club_set_style_preference;
                    break select;
                }
                case 1: {
                    if (b) {
                        n2 = R.string.wine_club_add_region_preference;
                        break select;
                    }
                    n2 = R.string.wine_club_set_region_preference;
                    break select;
                }
                case 2: {
                    if (b) {
                        n2 = R.string.wine_club_add_grape_preference;
                        break select;
                    }
                    n2 = R.string.wine_club_set_grape_preference;
                }
            }
        }
        return n2;
    }

    @Override
    public int getItemCount() {
        boolean b;
        // Until the map has data or the profile has loaded the adapter reports 0 rows; after that
        // it reports 3, even if some types are missing from the map.
        if (this.preferences.isEmpty() && !this.profileLoaded) {
            b = false;
        }
        else {
            b = true;
        }
        int n;
        if (b) {
            n = 3;
        }
        else {
            n = 0;
        }
        return n;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        final PreferenceViewHolder preferenceViewHolder = (PreferenceViewHolder)holder;
        ObjectTypeId objectTypeId = null;
        // E.g. position 1 reads REGION from the map and gets the location icon below.
        switch (n) {
            default: {
                objectTypeId = ObjectTypeId.STYLE;
                break;
            }
            case 1: {
                objectTypeId = ObjectTypeId.REGION;
                break;
            }
            case 2: {
                objectTypeId = ObjectTypeId.GRAPE;
                break;
            }
        }
        final PreferenceItem preferenceItem = (PreferenceItem)this.preferences.get(objectTypeId);
        final TextView nameView = preferenceViewHolder.nameView;
        ObjectTypeId typeId = null;
        switch (n) {
            default: {
                typeId = ObjectTypeId.STYLE;
                break;
            }
            case 1: {
                typeId = ObjectTypeId.REGION;
                break;
            }
            case 2: {
                typeId = ObjectTypeId.GRAPE;
                break;
            }
        }
        int right = 0;
        // STYLE, and any type besides REGION and GRAPE, gets the category icon.
        switch (typeId) {
            default: {
                right = R.drawable.ic_category_fill_20;
                break;
            }
            case REGION: {
                right = R.drawable.ic_location_fill_20;
                break;
            }
            case GRAPE: {
                right = R.drawable.ic_grape_fill_20;
                break;
            }
        }
        nameView.setCompoundDrawablesWithIntrinsicBounds(right, 0, 0, 0);
        final Activity activity = this.activity;
        final TextView moreView = preferenceViewHolder.moreView;
        // Filled rows use the smoke color; empty rows below use smoke_backdrop.
        if (preferenceItem != null) {
            nameView.setText((CharSequence)preferenceItem.title);
            nameView.setTextColor(ContextCompat.getColor(activity, R.color.smoke));
            // An empty or null note falls back to the add/set label chosen by hasValue.
            if (TextUtils.isEmpty((CharSequence)preferenceItem.note)) {
                moreView.setText(getPreferenceLabelRes(n, preferenceItem.hasValue));
            }
            else {
                moreView.setText((CharSequence)preferenceItem.note);
            }
            // Both branches attach the same listener kind, so empty rows are clickable too.
            preferenceViewHolder.itemView.setOnClickListener(new SwitchClickListener(29, this, preferenceViewHolder));
        }
        else {
            int text = 0;
            switch (n) {
                default: {
                    text = R.string.wine_club_no_style_preference;
                    break;
                }
                case 1: {
                    text = R.string.wine_club_no_region_preference;
                    break;
                }
                case 2: {
                    text = R.string.wine_club_no_grape_preference;
                    break;
                }
            }
            nameView.setText(text);
            nameView.setTextColor(ContextCompat.getColor(activity, R.color.smoke_backdrop));
            // Empty rows always get the set label, since b is false.
            moreView.setText(getPreferenceLabelRes(n, false));
            preferenceViewHolder.itemView.setOnClickListener(new SwitchClickListener(29, this, preferenceViewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // One layout for all rows; the view type is ignored.
        return new PreferenceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wine_preference, viewGroup, false));
    }
}
