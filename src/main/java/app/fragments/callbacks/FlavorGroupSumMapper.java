/*
 * Turns one flavor group's entry into the total of its keyword counts: the entry's list is
 * streamed, each item is mapped to an int by FlavorKeywordCountFunction, and the ints are summed.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.othermodels.FlavorGroup;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;
import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Map;
import java.util.function.Function;

/**
 * Function to sum the flavor_keyword counts in a group.
 */
public final class FlavorGroupSumMapper implements Function<Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>>, Integer> {
    @Override
    public final Integer apply(final Map.Entry<FlavorGroup, ArrayList<FlavorKeywordAndGroup>> entry) {
        LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
        // An empty list sums to 0, and counts 3, 5 and 2 give 10.
        return entry.getValue()
                .stream()
                .mapToInt(new FlavorKeywordCountFunction())
                .sum();
    }
}
