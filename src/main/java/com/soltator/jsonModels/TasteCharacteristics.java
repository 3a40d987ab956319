package com.soltator.jsonModels;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.ArrayList;
import java.util.List;

public class TasteCharacteristics implements java.io.Serializable {

    /** Where a wine sits on each taste scale; a scale nobody rated is null. */
    public static class Structure implements java.io.Serializable {
        public Float intensity;
        public Float tannin;
        public Float sweetness;
        public Float acidity;
        public Float fizziness;
        /** How many reviews the scales were calculated from. */
        public Integer calculated_structure_count;
    }

    public List<Flavor> flavor;
    public Structure structure;

    /**
     * The five primary keywords that reviews mention most, over all flavour groups, each with its
     * group; fewer when the wine has fewer. Ties keep the groups' order.
     */
    public List<FlavorKeywordAndGroup> getTop5PrimaryKeywords() {
        List<FlavorKeywordAndGroup> keywords = new ArrayList<>();
        if (flavor != null) {
            for (Flavor group : flavor) {
                if (group != null && group.primary_keywords != null) {
                    for (FlavorKeyword keyword : group.primary_keywords) {
                        keywords.add(new FlavorKeywordAndGroup(keyword, group.group));
                    }
                }
            }
        }
        keywords.sort((a, b) -> Integer.compare(b.flavorKeyword.count, a.flavorKeyword.count));
        return keywords.size() > 5 ? new ArrayList<>(keywords.subList(0, 5)) : keywords;
    }
}
