package util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A map safe to use from several threads; a later value for a key replaces the earlier one.
 */
public final class SimpleMap<K, V> {

    public final ConcurrentHashMap<K, V> map = new ConcurrentHashMap<>();

    public final V put(K key, V value) {
        return map.put(key, value);
    }
}
