package base;

import java.util.Collections;
import java.util.Iterator;

import contentstore.ContentStore;

/**
 * Base of the content store's single-value sources: they hold no keyed entries and no raw bytes,
 * so lookups find nothing and iteration is empty. kind tells the sources apart.
 */
public abstract class BaseValue implements ContentStore {

    public final int kind;

    public BaseValue(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean contains(String key) {
        return false;
    }

    @Override
    public Iterator<String> iterator() {
        return Collections.emptyIterator();
    }

    @Override
    public byte[] getContent() {
        return new byte[0];
    }

    @Override
    public String lookup(String key) {
        return null;
    }
}
