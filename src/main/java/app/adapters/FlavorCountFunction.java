/*
 * Returns the count of an entry's flavor keyword as an int; any object that is not a
 * FlavorKeywordAndGroup fails the cast.
 */
package app.adapters;

import com.soltator.restmanager.vivinomodels.FlavorKeywordAndGroup;

import java.util.function.ToIntFunction;

public final class FlavorCountFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object obj) {
        return ((FlavorKeywordAndGroup) obj).flavorKeyword.count;
    }
}
