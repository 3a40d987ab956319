/*
 * Holds a list of SortItem entries with its host settings and preferences, flags for pending
 * sorting and changes, and a comparator that orders items by their setting priority, highest
 * first.
 */
package app.ui2;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Comparator;

import settings.SortItem;

public final class SortableItemList {

    public SortableItemList(ExperimentSettings pHost, SharedPreferences pPrefs) {
        host = pHost;
        prefs = pPrefs;
    }

    public interface ItemListener {
    }

    public final class ItemComparator implements Comparator<SortItem> {

        @Override
        public final int compare(SortItem pLHS, SortItem pRHS) {
            // Highest number goes first (like high scores)
            int lhs = pLHS.setting.priority;
            int rhs = pRHS.setting.priority;
            // Comparing instead of subtracting avoids int overflow. Example: priorities 3 and 7
            // return 1, so 7 sorts ahead; equal priorities return 0.
            return lhs < rhs ? 1 : lhs == rhs ? 0 : -1;
        }

    }

    public boolean needsSort;

    public final ArrayList<SortItem> items = new ArrayList<SortItem>();

    public final ExperimentSettings host;
    public final SharedPreferences prefs;

    public ItemListener listener;
    public boolean changed;
}
