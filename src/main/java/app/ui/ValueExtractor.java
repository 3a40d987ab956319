/*
 * Mapping function whose extraction depends on mode: a review's activity id, a flavor keyword's
 * count, a stream of a HashMap's keys, or a map entry's value.
 */
package app.ui;

import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.restmanager.jsonModels.MixedCase;
import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public final class ValueExtractor implements Function {
    public final int mode;

    public ValueExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 0:
                return ((Review) obj).getActivityId();
            case 1:
                androidx.collection.LongSparseArray<String> drafts = DecimalReviewFragment.drafts;
                return ((FlavorKeywordAndGroup) obj).flavorKeyword.count;
            case 2:
                // Returns a Stream, not a value, so mode 2 fits a flatMap-style caller.
                return ((HashMap) obj).keySet().stream();
            default:
                // Every mode above 2, and any negative mode, ends here.
                return ((Map.Entry) obj).getValue();
        }
    }
}
