package com.soltator.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Counts the price kinds of a page of explore results, for the page's analytics event. */
public class ExplorePriceCountTracking {

    private final Map<String, Integer> counts = new LinkedHashMap<>();

    /** Counts one result with this price kind (e.g. a price type or price group); null is not counted. */
    public void incrementCount(String kind) {
        if (kind == null) {
            return;
        }
        Integer count = counts.get(kind);
        counts.put(kind, count == null ? 1 : count + 1);
    }

    /**
     * Name and value pairs for the event: the count of every kind, then how many of the listed
     * results had no counted price.
     */
    public List<Serializable> getTrackingArgs(int listedCount) {
        List<Serializable> args = new ArrayList<>();
        int priced = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            args.add(entry.getKey() + " count");
            args.add(entry.getValue());
            priced += entry.getValue();
        }
        args.add("Without price count");
        args.add(Math.max(0, listedCount - priced));
        return args;
    }
}
