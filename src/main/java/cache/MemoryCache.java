package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded in-memory map that drops its least recently used entry when full. Callers that clear
 * it wholesale lock on the cache and clear map.
 */
public final class MemoryCache<K, V> {
    public final Map<K, V> map;

    public MemoryCache(final int maxSize) {
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    public synchronized V get(K key) {
        return map.get(key);
    }

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        map.put(key, value);
    }

    public synchronized boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public synchronized V remove(K key) {
        return map.remove(key);
    }

    public synchronized void clear() {
        map.clear();
    }

    public synchronized int size() {
        return map.size();
    }
}
