package collect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map holding several values per key, kept in insertion order in one list per key. The lists
 * live in the map given to the constructor.
 */
public class MultiValueMap<K, V> {

    private final Map<K, List<V>> map;
    private final int listCapacity;

    /**
     * @param map          backing map of key to value list
     * @param listCapacity initial capacity of each new value list
     */
    public MultiValueMap(Map<K, List<V>> map, int listCapacity) {
        this.map = map;
        this.listCapacity = listCapacity;
    }

    /** Adds value to the values of key; a value already there is added again. */
    public void put(K key, V value) {
        List<V> values = map.get(key);
        if (values == null) {
            values = new ArrayList<>(listCapacity);
            map.put(key, values);
        }
        values.add(value);
    }

    /** The keys with their value lists. */
    public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }
}
