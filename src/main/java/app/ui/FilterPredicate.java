/*
 * A single Predicate whose test is chosen by mode: list membership of a map's first key, equal
 * discount amounts, or ids not yet selected on a merchant view model.
 */
package app.ui;

import android.os.Handler;

import app.checkout4.ClubDiscountHelper;

import com.soltator.fragments.MerchantViewModel;
import com.soltator.jsonModels.IxdaTixOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * The reference type depends on mode: a List for 0, IxdaTixOptions for 1, and MerchantViewModel
 * otherwise. A mismatch throws ClassCastException.
 */
public final class FilterPredicate implements Predicate {
    public final int mode;
    public final Object reference;

    public FilterPredicate(Object reference, int mode) {
        this.mode = mode;
        this.reference = reference;
    }

    @Override
    public final boolean test(Object obj) {
        Object obj2 = this.reference;
        switch (this.mode) {
            case 0:
                // Only the first key from the HashMap's iterator is checked, and that order is not
                // insertion order. An empty map throws NoSuchElementException.
                return ((List) obj2).contains(((HashMap) obj).keySet().iterator().next());
            case 1:
                Handler handler = ClubDiscountHelper.mainHandler;
                // Objects.equals treats two null discount amounts as equal.
                return Objects.equals(((IxdaTixOptions) obj2).discountAmount, ((IxdaTixOptions) obj).discountAmount);
            default:
                // Keeps an id only while it is absent from the selected ids.
                return !((MerchantViewModel) obj2).selectedIds.contains((Long) obj);
        }
    }
}
