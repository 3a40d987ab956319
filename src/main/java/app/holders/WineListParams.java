/*
 * Pairs a list of entries with a list of Long ids. Each entry bundles a key, a value, a count and
 * a label.
 */
package app.holders;

import java.util.ArrayList;

public final class WineListParams {
    public final ArrayList<Entry> entries;
    public final ArrayList<Long> ids;

    public static final class Entry {
        public final Long key;
        public final Long value;
        public final int count;
        public final String label;

        /**
         * Note the parameter order: key, count, label, then value, which differs from the field
         * order. Two Long arguments in different positions can be swapped without any compile
         * error.
         */
        public Entry(final Long key, final int count, final String label, final Long value) {
            this.key = key;
            this.value = value;
            this.count = count;
            this.label = label;
        }
    }

    public WineListParams(final ArrayList<Entry> entries, final ArrayList<Long> ids) {
        this.entries = entries;
        this.ids = ids;
    }
}
