/*
 * Checks that TasteCharacteristics picks the five primary flavor keywords with the highest counts
 * across all flavor groups, keeps each keyword's group, and gives an empty list when it holds no
 * flavors.
 */
package com.soltator.jsonModels;

import static org.junit.Assert.assertEquals;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The explore results' flavor notes: the five most mentioned primary keywords over all groups. */
public class TasteCharacteristicsTest {

    /**
     * Builds a keyword with only the name and the mention count that the ranking reads.
     */
    private static FlavorKeyword keyword(String name, int count) {
        FlavorKeyword keyword = new FlavorKeyword();
        keyword.name = name;
        keyword.count = count;
        return keyword;
    }

    /**
     * The keywords become the group's primary list in the order given; the ranking must not rely
     * on that order.
     */
    private static Flavor flavor(FlavorGroup group, FlavorKeyword... keywords) {
        Flavor flavor = new Flavor();
        flavor.group = group;
        flavor.primary_keywords = Arrays.asList(keywords);
        return flavor;
    }

    @Test
    public void topFiveComeFromAllGroupsMostMentionedFirst() {
        // Takes the first two constants only so the groups differ; the enum must have at least two
        // values.
        FlavorGroup first = FlavorGroup.values()[0];
        FlavorGroup second = FlavorGroup.values()[1];
        TasteCharacteristics taste = new TasteCharacteristics();
        taste.flavor = new ArrayList<>();
        // Six keywords over two groups with counts 10, 3, 1 and 12, 5, 2, so exactly one must be
        // dropped.
        taste.flavor.add(flavor(first, keyword("cherry", 10), keyword("plum", 3), keyword("raspberry", 1)));
        taste.flavor.add(flavor(second, keyword("oak", 12), keyword("vanilla", 5), keyword("smoke", 2)));

        List<FlavorKeywordAndGroup> top = taste.getTop5PrimaryKeywords();

        assertEquals(5, top.size());
        String[] names = new String[top.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = top.get(i).flavorKeyword.name;
        }
        // Sorted by count, 12 oak, 10 cherry, 5 vanilla, 3 plum, 2 smoke make the top five, and
        // raspberry with 1 falls off; the result interleaves the two groups.
        assertEquals(Arrays.asList("oak", "cherry", "vanilla", "plum", "smoke"), Arrays.asList(names));
        // Oak comes from the second group and cherry from the first, so each entry keeps the group
        // it was found in.
        assertEquals(second, top.get(0).flavorGroup);
        assertEquals(first, top.get(1).flavorGroup);
    }

    @Test
    public void noFlavorsGiveNoKeywords() {
        // A fresh instance with no flavor list assigned must give an empty list, not throw.
        assertEquals(0, new TasteCharacteristics().getTop5PrimaryKeywords().size());
    }
}
