/*
 * Lists the names in the us_states string array and supplies fast-scroll sections keyed by each
 * name's uppercase first letter. The constructor maps each letter to the first position that
 * starts with it, then sorts the letters into sectionTitles. getPositionForSection looks a title
 * up in that map. Rows are reused through a holder in the view tag, and only the last row gets
 * bottom padding and a full-width divider.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.views.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

import app.ui2.DateFormats;
import soltator.web.app.R;

public final class StateListAdapter extends BaseAdapter implements SectionIndexer {
    public final int bottomPadding;
    public final int dividerMargin;
    public final LayoutInflater mInflater;
    /**
     * Maps each initial letter to the index of the first state that starts with it; for example,
     * with "Alabama" at 0 and "Alaska" at 1, "A" maps to 0, because later entries never overwrite
     * the first.
     */
    public HashMap<String, Integer> sectionIndexMap;
    /**
     * The sorted keys of sectionIndexMap, handed out as the section labels.
     */
    public String[] sectionTitles;
    public final String[] states;

    public static final class StateViewHolder {
        public View divider;
        public TextView nameText;
    }

    public StateListAdapter(FragmentActivity fragmentActivity) {
        this.states = fragmentActivity.getResources().getStringArray(R.array.us_states);
        this.mInflater = (LayoutInflater) fragmentActivity.getSystemService("layout_inflater");
        // Reading the shared format makes sure DateFormats is initialized.
        SimpleDateFormat dateFormat = DateFormats.dateFormat;
        this.bottomPadding = (int) ViewUtils.dipToPixelNew(fragmentActivity, 1.0f);
        this.dividerMargin = (int) ViewUtils.dipToPixelNew(fragmentActivity, 15.0f);
        this.sectionIndexMap = new HashMap<>();
        int i = 0;
        while (true) {
            String[] strArr = this.states;
            if (i < strArr.length) {
                // Each entry must be non-empty, since substring(0, 1) throws on an empty string;
                // the case is folded with the default locale.
                String upperCase = strArr[i].substring(0, 1).toUpperCase();
                if (!this.sectionIndexMap.containsKey(upperCase)) {
                    this.sectionIndexMap.put(upperCase, Integer.valueOf(i));
                }
                i++;
            } else {
                // Reached once every entry has been scanned; HashMap keys have no order, hence the
                // sort.
                Set<String> keySet = this.sectionIndexMap.keySet();
                ArrayList arrayList = new ArrayList(keySet);
                Collections.sort(arrayList);
                this.sectionTitles = new String[arrayList.size()];
                // toArray fills the presized array, so its length equals the number of distinct
                // initial letters.
                this.sectionTitles = (String[]) arrayList.toArray(this.sectionTitles);
                return;
            }
        }
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.states.length;
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.states[position];
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        StateViewHolder stateViewHolder;
        if (view != null && view.getTag() != null) {
            stateViewHolder = (StateViewHolder) view.getTag();
        } else {
            view = this.mInflater.inflate(R.layout.select_country_item, null);
            stateViewHolder = new StateViewHolder();
            stateViewHolder.nameText = (TextView) view.findViewById(R.id.txtCountry);
            stateViewHolder.divider = view.findViewById(R.id.divider);
            view.setTag(stateViewHolder);
        }
        stateViewHolder.divider.setVisibility(View.GONE);
        stateViewHolder.nameText.setText(this.states[position]);
        stateViewHolder.divider.setVisibility(View.VISIBLE);
        // The cast requires the divider in select_country_item to sit in a RelativeLayout. The
        // params are changed in place, so the margin is reset on each bind for recycled rows.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stateViewHolder.divider.getLayoutParams();
        layoutParams.setMargins(this.dividerMargin, 0, this.dividerMargin, 0);
        if (position == this.states.length - 1) {
            view.setPadding(0, 0, 0, this.bottomPadding);
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
        return view;
    }

    @Override // android.widget.SectionIndexer
    public int getPositionForSection(int section) {
        // For example, with titles ["A", "C"], section 1 gives "C" and returns the index of the
        // first state starting with C; a section outside the titles' range throws.
        return this.sectionIndexMap.get(this.sectionTitles[section]).intValue();
    }

    @Override // android.widget.SectionIndexer
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override // android.widget.SectionIndexer
    public Object[] getSections() {
        return this.sectionTitles;
    }
}
