package util;

/**
 * A small open-addressing hash set (linear probing, power-of-two table) that keeps its table and
 * mask open, so a container can walk the table or remove a found slot without extra allocation.
 * The table grows at a load factor of 0.75. Slots hash as (h ^ h >>> 16) & mask with
 * h = hashCode * 0x9E3779B9.
 */
public final class DisposableSet<T> {
    private static final int INT_PHI = 0x9E3779B9;
    private static final float LOAD_FACTOR = 0.75f;

    public int mask;
    public int size;
    public int maxSize;
    public Object[] table;

    public DisposableSet() {
        this(16);
    }

    public DisposableSet(int capacity) {
        int cap = Integer.highestOneBit(Math.max(capacity, 2) - 1) << 1;
        this.mask = cap - 1;
        this.maxSize = (int) (LOAD_FACTOR * cap);
        this.table = new Object[cap];
    }

    private static int slot(int hash, int mask) {
        int h = hash * INT_PHI;
        return (h ^ h >>> 16) & mask;
    }

    /** Adds value unless an equal one is held; returns whether it was added. */
    public boolean add(T value) {
        Object[] a = table;
        int m = mask;
        int pos = slot(value.hashCode(), m);
        Object current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                return false;
            }
            pos = (pos + 1) & m;
            current = a[pos];
        }
        a[pos] = value;
        if (++size >= maxSize) {
            rehash();
        }
        return true;
    }

    /** Removes an equal value; returns whether one was held. */
    public boolean remove(T value) {
        Object[] a = table;
        int m = mask;
        int pos = slot(value.hashCode(), m);
        Object current = a[pos];
        while (current != null) {
            if (current.equals(value)) {
                return removeEntry(pos, m, a);
            }
            pos = (pos + 1) & m;
            current = a[pos];
        }
        return false;
    }

    /**
     * Empties the slot at pos and moves later entries of the same probe chain back, so every
     * remaining entry stays reachable from its home slot.
     */
    public boolean removeEntry(int pos, int mask, Object[] table) {
        size--;
        int last;
        Object current;
        for (;;) {
            last = pos;
            pos = (pos + 1) & mask;
            for (;;) {
                current = table[pos];
                if (current == null) {
                    table[last] = null;
                    return true;
                }
                int home = slot(current.hashCode(), mask);
                // The entry may move to last only when last lies on its probe path from home.
                boolean movable = last <= pos ? (last >= home || home > pos) : (last >= home && home > pos);
                if (movable) {
                    break;
                }
                pos = (pos + 1) & mask;
            }
            table[last] = current;
        }
    }

    private void rehash() {
        Object[] old = table;
        int newCap = old.length << 1;
        int m = newCap - 1;
        Object[] b = new Object[newCap];
        for (Object o : old) {
            if (o != null) {
                int pos = slot(o.hashCode(), m);
                while (b[pos] != null) {
                    pos = (pos + 1) & m;
                }
                b[pos] = o;
            }
        }
        mask = m;
        maxSize = (int) (newCap * LOAD_FACTOR);
        table = b;
    }

    public int size() {
        return size;
    }
}
