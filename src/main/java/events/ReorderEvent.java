package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Buy an order again: the wines to put in the cart, and the ids of the vintages of the order that
 * are no longer sold.
 */
public final class ReorderEvent {
    public final List<Entry> entries;
    public final ArrayList<Long> ids;

    public ReorderEvent(List<Entry> entries, ArrayList<Long> ids) {
        this.entries = entries;
        this.ids = ids;
    }

    /**
     * One wine of the order: the price to buy it at (value), the label image shown (label), the
     * vintage (key) and the number of bottles (count).
     */
    public static final class Entry {
        public final Long value;
        public final String label;
        public final Long key;
        public final int count;

        public Entry(Long value, String label, Long key, int count) {
            this.value = value;
            this.label = label;
            this.key = key;
            this.count = count;
        }
    }
}
