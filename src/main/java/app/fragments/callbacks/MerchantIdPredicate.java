/*
 * Accepts an item when its id equals the stored merchant's id; every tested item must be a
 * Merchant, or the cast throws ClassCastException.
 */
package app.fragments.callbacks;

import com.soltator.databasemanager.vivinomodels.Merchant;

import java.util.function.Predicate;

public final class MerchantIdPredicate implements Predicate {
    public final Merchant merchant;

    public MerchantIdPredicate(Merchant merchant) {
        this.merchant = merchant;
    }

    @Override
    public final boolean test(Object item) {
        return ((Merchant)item).getId() == this.merchant.getId();
    }
}
