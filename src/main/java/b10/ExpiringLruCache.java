package b10;

import android.os.SystemClock;
import android.util.LruCache;

/**
 * An LRU cache whose entries also expire: an entry older than the time to live (measured on the
 * elapsed-realtime clock from its put) counts as absent and is dropped when read. Thread safe.
 */
public final class ExpiringLruCache<K, V> {
    private final LruCache<K, Entry<V>> cache;
    private final long ttlMillis;

    private static final class Entry<V> {
        final V value;
        final long storedAt;

        Entry(V value, long storedAt) {
            this.value = value;
            this.storedAt = storedAt;
        }
    }

    public ExpiringLruCache(int maxSize, long ttlMillis) {
        this.cache = new LruCache<>(maxSize);
        this.ttlMillis = ttlMillis;
    }

    public synchronized V get(K key) {
        Entry<V> entry = cache.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() - entry.storedAt >= ttlMillis) {
            cache.remove(key);
            return null;
        }
        return entry.value;
    }

    public synchronized void put(K key, V value) {
        if (key == null || value == null) {
            return;
        }
        cache.put(key, new Entry<>(value, SystemClock.elapsedRealtime()));
    }

    public synchronized boolean containsKey(K key) {
        return get(key) != null;
    }

    public synchronized boolean contains(K key) {
        return containsKey(key);
    }

    public synchronized void remove(K key) {
        cache.remove(key);
    }

    public synchronized void clear() {
        cache.evictAll();
    }
}
