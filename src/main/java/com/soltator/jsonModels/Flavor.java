package com.soltator.jsonModels;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import java.util.List;

/**
 * One flavour group of a taste profile: the group itself, its main keywords and its mention stats.
 */
public class Flavor implements java.io.Serializable {

    /** How often reviews mention the flavours of this group. */
    public static class Stats implements java.io.Serializable {
        /**
         * Boxed, so it is null when the JSON omits count.
         */
        public Integer count;

        public Integer getCount() {
            return count;
        }
    }

    public Stats stats;
    public List<FlavorKeyword> primary_keywords;
    public FlavorGroup group;
}
