/*
 * Read access to string entries by key, iteration over keys, and raw content bytes.
 */
package contentstore;

import java.util.Iterator;

public interface ContentStore {
    boolean contains(String key);

    Iterator<String> iterator();

    byte[] getContent();

    String lookup(String key);
}
