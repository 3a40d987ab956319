/*
 * Merges titled child adapters into one list, where each section gives one header row plus its
 * children. getCount, getItem, getItemViewType and getView walk the adapters map in insertion
 * order, subtracting section sizes until the position falls inside one. addSection appends to
 * HeaderAdapter.titles and the map. reset clears both, plus sectionIndex, and invalidates the
 * list. findAdapter looks a section up by title ignoring case. Headers use view type 0 and are
 * disabled. HeaderAdapter draws them at textSize sp, may add direction marks around the first
 * word, and splits off a count that follows a "*".
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import soltator.web.app.R;

public final class SectionedAdapter
extends BaseAdapter
implements Filterable, SectionIndexer {
    public static final int FIRST_INDEX = 0;
    /**
     * Raw map from section title to child Adapter. Insertion order is the display order. A
     * repeated title keeps its first slot but adds another header title, so the two stop lining
     * up.
     */
    public final LinkedHashMap adapters = new LinkedHashMap();
    public final Context context;
    public final HeaderAdapter headerAdapter = new HeaderAdapter();
    public final LayoutInflater inflater;
    public final HashMap<String, Integer> sectionIndex;
    public String activityName = "";
    public int separatorLayout = R.layout.list_seperator;
    /**
     * Applied in scaled pixels to both the title and count views of every header.
     */
    public int textSize = 12;

    public SectionedAdapter(AppCompatActivity appCompatActivity) {
        this.context = appCompatActivity.getBaseContext();
        this.inflater = appCompatActivity.getLayoutInflater();
        this.sectionIndex = new HashMap();
    }

    /**
     * Only the header adapter is notified. This adapter's observers are not told a section was
     * added.
     */
    public final void addSection(String title, BaseAdapter baseAdapter) {
        HeaderAdapter headerAdapter = this.headerAdapter;
        headerAdapter.titles.add(title);
        headerAdapter.notifyDataSetChanged();
        this.adapters.put(title, (Object)baseAdapter);
    }

    /**
     * Clears titles and sections together so header indexes stay matched to sections.
     * notifyDataSetInvalidated then tells the attached list its old rows are gone.
     */
    public final void reset() {
        try {
            this.headerAdapter.titles.clear();
            this.adapters.clear();
            HashMap<String, Integer> hashMap = this.sectionIndex;
            if (hashMap != null) {
                hashMap.clear();
            }
            this.notifyDataSetInvalidated();
            return;
        }
        catch (Exception exception) {
            Log.e((String)"o1", (String)"Exception: ", (Throwable)exception);
            return;
        }
    }

    /**
     * The loop does not stop at a match, so among titles that differ only by case, the last one in
     * insertion order wins. It returns null when nothing matches.
     */
    public final Adapter findAdapter(String title) {
        Adapter adapter = null;
        for (Map.Entry entry : (Set<Map.Entry>) this.adapters.entrySet()) {
            if (!((String)entry.getKey()).equalsIgnoreCase(title)) continue;
            adapter = (Adapter)entry.getValue();
        }
        return adapter;
    }

    @Override
    public final int getCount() {
        int count = 0;
        Iterator iterator = this.adapters.values().iterator();
        while (iterator.hasNext()) {
            // Each section adds its child count plus one header row. No sections gives 0.
            count = count + ((Adapter)iterator.next()).getCount() + 1;
        }
        return count;
    }

    @Override
    public final Filter getFilter() {
        return null;
    }

    @Override
    public final Object getItem(int position) {
        // Example: sections "Reds" with 2 items and "Whites" with 1. Position 0 gives "Reds", 2
        // gives Reds' child 1, and 3 becomes 0 in Whites and gives "Whites".
        for (Object key : this.adapters.keySet()) {
            Adapter adapter = (Adapter)this.adapters.get(key);
            int sectionSize = 1 + adapter.getCount();
            if (position == 0) {
                // A null or all-space title returns null for its header row.
                boolean hasTitle = key != null && (key + "").trim().length() > 0;
                if (hasTitle) {
                    return key;
                }
                return null;
            }
            if (position >= sectionSize) {
                position -= sectionSize;
                continue;
            }
            return adapter.getItem(position - 1);
        }
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header rows share type 0, and each section's child types are shifted by the type counts
        // of the sections before it.
        int typeOffset = 1;
        try {
            Iterator iterator = this.adapters.keySet().iterator();
            while (iterator.hasNext()) {
                Adapter adapter = (Adapter)this.adapters.get((Object)((String)iterator.next()));
                int sectionSize = 1 + adapter.getCount();
                if (position == 0) {
                    return 0;
                }
                // Example: Reds' adapter has 2 types and Whites' has 1. Reds' children get 1 and
                // 2, and Whites' children get 3.
                if (position < sectionSize) return typeOffset + adapter.getItemViewType(position - 1);
                position -= sectionSize;
                typeOffset += adapter.getViewTypeCount();
            }
            // Positions past the end, like exceptions, report 0, so isEnabled treats them as
            // disabled header rows.
            return 0;
        }
        catch (Exception exception) {
            Log.e((String)"o1", (String)"Exception: ", (Throwable)exception);
            return 0;
        }
    }

    /**
     * The SectionIndexer methods return fixed results: position 0, section 0 and no sections.
     */
    @Override
    public final int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public final int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public final Object[] getSections() {
        return new Object[0];
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // headerPosition counts the sections passed and indexes HeaderAdapter.titles. Exceptions
        // from child adapters are not caught here.
        int headerPosition = 0;
        for (Object key : this.adapters.keySet()) {
            Adapter adapter = (Adapter)this.adapters.get(key);
            int sectionSize = 1 + adapter.getCount();
            if (position == 0) {
                HeaderAdapter headerAdapter = this.headerAdapter;
                return headerAdapter.getView(headerPosition, view, viewGroup);
            }
            if (position < sectionSize) {
                return adapter.getView(position - 1, view, viewGroup);
            }
            position -= sectionSize;
            ++headerPosition;
        }
        // A position past the end returns the given convertView unchanged.
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Starts at 1 for the header type, then adds every child adapter's type count. This
        // matches the offsets in getItemViewType.
        int count = 1;
        Iterator iterator = this.adapters.values().iterator();
        while (iterator.hasNext()) {
            count += ((Adapter)iterator.next()).getViewTypeCount();
        }
        return count;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows and the type-0 fallback positions are not clickable.
        return this.getItemViewType(position) != 0;
    }

    /**
     * Holds the ordered header titles and builds one separator view per header.
     */
    public final class HeaderAdapter
    extends BaseAdapter {
        public final ArrayList<String> titles = new ArrayList();

        @Override
        public final int getCount() {
            return this.titles.size();
        }

        @Override
        public final Object getItem(int position) {
            if (this.titles.isEmpty()) {
                // With no titles, a placeholder Object is returned instead of null.
                return new Object();
            }
            ArrayList<String> arrayList = this.titles;
            // clamp the position to the last title
            for (; position >= arrayList.size(); position--) {
            }
            // Example: with 3 titles, position 7 steps down to 2. Negative positions are not
            // clamped.
            return arrayList.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return (long)position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            View separatorView;
            if (this.titles.isEmpty()) {
                return view;
            }
            // An exactly empty title yields a bare View without the separator layout.
            if ("".equals(this.getItem(position).toString())) {
                separatorView = new View(SectionedAdapter.this.context);
                return separatorView;
            }
            // Inflated with a null parent, so a new header view is built on every call.
            separatorView = SectionedAdapter.this.inflater.inflate(SectionedAdapter.this.separatorLayout, null);
            TextView titleView = (TextView)separatorView.findViewById(R.id.txtListSeparator);
            // textSize is in scaled pixels.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)SectionedAdapter.this.textSize);
            TextView countView = (TextView)separatorView.findViewById(R.id.txtCount);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)SectionedAdapter.this.textSize);
            String title = this.getItem(position).toString();
            // Direction marks are added only for a title with an apostrophe when activityName
            // equals "RankActivity" ignoring case.
            boolean hasApostrophe = title.contains("'");
            int hasCount = 0;
            if (hasApostrophe) {
                boolean noActivityName = TextUtils.isEmpty((CharSequence)SectionedAdapter.this.activityName);
                if (!noActivityName) {
                    boolean isRankActivity = "RankActivity".equalsIgnoreCase(SectionedAdapter.this.activityName);
                    if (isRankActivity) {
                        try {
                            // wrap the first word in left-to-right / right-to-left marks
                            StringBuilder stringBuilder = new StringBuilder().append(Character.valueOf('\u200e'));
                            // Example: "Ann's picks" becomes U+200E + "Ann's" + U+200F + " picks".
                            // With no space, indexOf is -1, substring throws, and the exception is
                            // logged with the title left as it was.
                            String firstWord = title.substring(0, title.indexOf(" "));
                            StringBuilder markedBuilder = stringBuilder.append(firstWord).append(Character.valueOf('\u200f')).append(" ");
                            String rest = title.substring(1 + title.indexOf(" "));
                            title = markedBuilder.append(rest).toString();
                        }
                        catch (Exception exception) {
                            Log.e((String)"o1", (String)"Exception: ", (Throwable)exception);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty((CharSequence)title)) {
                hasCount = title.contains("*") ? 1 : 0;
            }
            // Example: "Reds *12)" gives count "12" and title "Reds ", with the trailing space
            // kept. A "*" as the last character makes the start index pass the end, substring
            // throws, and the title and count view are left unchanged.
            if (hasCount != 0) {
                try {
                    // text after "*" (without the last character) is the count
                    String count = title.substring(1 + title.indexOf("*"), -1 + title.length());
                    title = title.substring(0, title.indexOf("*"));
                    countView.setText((CharSequence)count);
                }
                catch (Exception exception) {
                    Log.e((String)"o1", (String)"Exception: ", (Throwable)exception);
                }
            }
            // Set after the count split, so the "*" part is not shown in the title.
            titleView.setText((CharSequence)title);
            return separatorView;
        }
    }

}
