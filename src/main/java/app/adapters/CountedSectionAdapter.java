/*
 * Flattens an ordered map of titled child adapters into one list in which each section shows a
 * header row followed by its child rows, so a section with n items takes n + 1 positions.
 * addSection records each title in headerAdapter, its subtitle in subtitleAdapter and subtitles,
 * and maps the title to its adapter. getCount, getItem, getItemViewType and getView walk the map
 * in insertion order, subtracting each section's size until the position falls inside one section.
 * Header rows use view type 0 and are disabled, while child view types are shifted past 0 and past
 * earlier sections' types. HeaderAdapter draws headers from a separator layout with the subtitle
 * at the same index as count text.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import soltator.web.app.R;

public final class CountedSectionAdapter
        extends BaseAdapter
        implements Filterable, SectionIndexer {
    /**
     * The tag is built from SectionedAdapter's simple name, so this class logs under that class's
     * tag.
     */
    public static final String TAG = SectionedAdapter.class.getSimpleName();
    /**
     * Raw map from section title to its child Adapter. LinkedHashMap keeps insertion order, and
     * that order is the section order on screen. A repeated title replaces the adapter in its
     * first slot, but headerAdapter.titles still gains a second entry, so header indexes stop
     * lining up with the map.
     */
    public final LinkedHashMap adapters = new LinkedHashMap();
    public final Context context;
    public final HeaderAdapter headerAdapter = new HeaderAdapter();
    public final HeaderAdapter subtitleAdapter = new HeaderAdapter();
    public final LayoutInflater inflater;
    /**
     * Kept parallel to headerAdapter.titles. HeaderAdapter.getView reads the entry at the header's
     * index for the count text.
     */
    public final ArrayList<String> subtitles = new ArrayList();
    public String activityName = "";
    /**
     * Inflated for each header with a non-empty title. It must contain the txtListSeparator and
     * txtCount views.
     */
    public int separatorLayout = R.layout.list_seperator;

    public CountedSectionAdapter(AppCompatActivity activity) {
        this.context = activity.getBaseContext();
        this.inflater = activity.getLayoutInflater();
        new HashMap();
    }

    /**
     * Notifies the two header adapters but not this adapter, so a list that is already attached is
     * not refreshed by this call.
     */
    public final void addSection(String title, String subtitle, BaseAdapter adapter) {
        HeaderAdapter header = this.headerAdapter;
        header.titles.add(title);
        header.notifyDataSetChanged();
        header = this.subtitleAdapter;
        header.titles.add(subtitle);
        header.notifyDataSetChanged();
        this.subtitles.add(subtitle);
        this.adapters.put(title, adapter);
    }

    /**
     * Each section counts its children plus one header. For example, sections with 3 and 0 items
     * give 4 + 1 = 5. With no sections the count is 0.
     */
    @Override
    public final int getCount() {
        int count = 0;
        for (Adapter adapter : (Collection<Adapter>) this.adapters.values()) {
            count += adapter.getCount() + 1;
        }

        return count;
    }

    @Override
    public final Filter getFilter() {
        return null;
    }

    /**
     * Header positions yield the non-blank title, or null when it is blank. Child positions are
     * shifted down by one for the header, and a position past the end gives null.
     */
    @Override
    public final Object getItem(int position) {

        // Example: section "A" has 2 items and "B" has 1. Position 2 is A's child 1. Position 3
        // leaves A after subtracting 3, becomes 0 and returns "B".
        for (Object key : this.adapters.keySet()) {
            Adapter adapter = (Adapter)this.adapters.get(key);
            int sectionSize = adapter.getCount() + 1;
            if (position == 0 && key != null) {
                // The key is turned into a string and trimmed, so a title of only spaces counts as
                // blank and gives null.
                boolean hasTitle = (new StringBuilder()).append(key).append("").toString().trim().length() > 0;
                if (hasTitle) {
                    return key;
                }
            }

            if (position == 0) {
                return null;
            }

            if (position < sectionSize) {
                return adapter.getItem(position - 1);
            }

            position -= sectionSize;
        }

        return null;
    }

    /**
     * The flat position serves as the id, so ids shift whenever a section before a row grows or
     * shrinks.
     */
    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    /**
     * Example: A's adapter has 2 view types and B's has 1. A's children map to 1 and 2, and B's
     * offset is 1 + 2 = 3, so no two sections share a type number.
     */
    @Override
    public final int getItemViewType(int position) {
        try {
            int typeOffset = 1;

            for (Object key : this.adapters.keySet()) {
                Adapter adapter = (Adapter)this.adapters.get(key);
                int sectionSize = adapter.getCount() + 1;
                if (position == 0) {
                    return 0;
                }

                if (position < sectionSize) {
                    return typeOffset + adapter.getItemViewType(position - 1);
                }

                position -= sectionSize;
                typeOffset += adapter.getViewTypeCount();
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception: ", exception);
        }
        // Reached for a position past the last section or when a child adapter throws.
        return -1;
    }

    /**
     * The three SectionIndexer methods return fixed results: position 0, section 0 and an empty
     * section array.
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

    /**
     * headerPosition counts the sections already passed, so it indexes headerAdapter.titles. The
     * right header is drawn only while titles and map entries correspond one-to-one.
     */
    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        try {
            int headerPosition = 0;


            for (Object key : this.adapters.keySet()) {
                Adapter adapter = (Adapter)this.adapters.get(key);
                int sectionSize = adapter.getCount() + 1;
                if (position == 0) {
                    // The recycled view passed in may have been a child row. HeaderAdapter does
                    // not reuse it for a non-empty title and inflates a new one.
                    return this.headerAdapter.getView(headerPosition, view, parent);
                }

                if (position < sectionSize) {
                    return adapter.getView(position - 1, view, parent);
                }

                position -= sectionSize;
                ++headerPosition;
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception: ", exception);
        }

        // A position past the end, or an exception, returns the given convertView unchanged, and
        // that view may be null.
        return view;
    }

    @Override
    public final int getViewTypeCount() {
        // Starts at 1 for the shared header type, then adds each child's type count. This matches
        // the offsets getItemViewType hands out.
        int count = 1;

        for (Iterator iterator = this.adapters.values().iterator(); iterator.hasNext(); count += ((Adapter) iterator.next()).getViewTypeCount()) {
        }

        return count;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Header rows (type 0) cannot be clicked. The -1 fallback counts as enabled.
        return this.getItemViewType(position) != 0;
    }

    /**
     * Holds ordered titles and builds header rows. Both headerAdapter and subtitleAdapter are
     * instances, but only headerAdapter's views are drawn by the outer getView.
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
                // With no titles, a new placeholder Object is returned instead of null.
                return new Object();
            } else {
                ArrayList<String> list = this.titles;

                // clamp the position to the last title
                for (; position >= list.size(); --position) {
                }

                // Example: with 3 titles, position 5 steps down to 2 and returns the last title.
                // Negative positions are not clamped.
                return list.get(position);
            }
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            if (this.titles.isEmpty()) {
                return view;
            } else {
                // Only an exactly empty title gets a bare View. A title of spaces still gets the
                // separator layout.
                boolean isEmptyTitle = "".equals(this.getItem(position).toString());
                if (isEmptyTitle) {
                    view = new View(CountedSectionAdapter.this.context);
                } else {
                    // Inflated with a null parent, so a new header view is built on every call.
                    view = CountedSectionAdapter.this.inflater.inflate(CountedSectionAdapter.this.separatorLayout, null);
                    TextView titleView = (TextView) view.findViewById(R.id.txtListSeparator);
                    TextView countView = (TextView) view.findViewById(R.id.txtCount);
                    String title = this.getItem(position).toString();
                    // Direction marks are added only when the title contains an apostrophe and
                    // activityName equals "RankActivity" ignoring case.
                    if (title.indexOf("'") > -1) {
                        boolean noActivityName = TextUtils.isEmpty(CountedSectionAdapter.this.activityName);
                        if (!noActivityName) {
                            boolean isRankActivity = "RankActivity".equalsIgnoreCase(CountedSectionAdapter.this.activityName);
                            if (isRankActivity) {
                                try {
                                    // wrap the first word in left-to-right / right-to-left marks
                                    StringBuilder builder = new StringBuilder();
                                    char mark = 8206;
                                    StringBuilder markedBuilder = builder.append(Character.valueOf(mark));
                                    // Example: "Ann's wines" becomes U+200E + "Ann's" + U+200F + "
                                    // wines". A title with no space makes indexOf return -1,
                                    // substring throws, and the title is kept unmarked.
                                    String part = title.substring(0, title.indexOf(" "));
                                    markedBuilder = markedBuilder.append(part);
                                    mark = 8207;
                                    markedBuilder = markedBuilder.append(Character.valueOf(mark)).append(" ");
                                    part = title.substring(title.indexOf(" ") + 1);
                                    title = markedBuilder.append(part).toString();
                                } catch (Exception exception) {
                                    Log.e(CountedSectionAdapter.TAG, "Exception: ", exception);
                                }
                            }
                        }
                    }

                    titleView.setText((CharSequence) title);
                    // Reads the subtitle at this header's index. addSection adds one subtitle for
                    // every title, which keeps the index in range.
                    if (CountedSectionAdapter.this.subtitles != null && CountedSectionAdapter.this.subtitles.size() > 0) {
                        countView.setText((CharSequence) CountedSectionAdapter.this.subtitles.get(position).toString());
                    }
                }

                return view;
            }
        }
    }
}
