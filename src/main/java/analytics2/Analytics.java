/*
 * Passes a named event, with its alternating key/value arguments collected into one map, to every
 * ResultCallback in the shared static listeners set; all callbacks receive the same map instance.
 */
package analytics2;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import app.callbacks2.ResultCallback;

public final class Analytics {
    public static final HashSet listeners;

    public static void track(String eventName, Object... data) {
        // An odd count would leave a key without a value, so the call fails before any listener
        // runs.
        if (data.length % 2 != 0) {
            throw new IllegalArgumentException("Analytics Event Data is invalid. Please specify an even number of data arguments. Data: "
                    .concat(Arrays.toString(data)));
        }

        HashMap map = new HashMap();

        for (int i = 0; i < data.length; i += 2) {
            // A null key throws here, and a repeated key keeps its last value: ("a", 1, "a", 2)
            // yields {a=2}.
            map.put(data[i].toString(), data[i + 1]);
        }

        Collection listenerCollection = listeners;
        Iterator iterator = listenerCollection.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            ResultCallback it = (ResultCallback) element;
            it.onResult(eventName, map);
        }
    }

    static {
        listeners = new HashSet();
    }
}
