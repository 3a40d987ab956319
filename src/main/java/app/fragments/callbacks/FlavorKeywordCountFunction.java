/*
 * Reads the count of one keyword so that a stream of keyword-and-group items can be summed, as
 * FlavorGroupSumMapper does.
 */
package app.fragments.callbacks;

import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.function.ToIntFunction;

import androidx.collection.LongSparseArray;

/**
 * Function to get the count of a flavor_keyword group.
 */
public final class FlavorKeywordCountFunction implements ToIntFunction<FlavorKeywordAndGroup> {
    @Override
    public final int applyAsInt(final FlavorKeywordAndGroup flavorKeywordAndGroup) {
        LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
        // A null flavorKeyword makes this throw NullPointerException, which ends the whole sum.
        return flavorKeywordAndGroup.flavorKeyword.count;
    }
}
