/*
 * After each card number edit, passes 4 to the CVC field's setInputFilters when the number is
 * American Express and 3 otherwise, including when the number field is absent.
 */
package app.checkout3;

import com.stripe.android.model.CardBrand;
import com.stripe.android.view.StripeEditText;

public final class CardNumberTextWatcher implements StripeEditText.AfterTextChangedListener {
    public final BillingAddressActivity2 owner;

    public CardNumberTextWatcher(BillingAddressActivity2 activity) {
        super();
        this.owner = activity;
    }

    @Override
    public final void onTextChanged(String text) {
        if (this.owner.binding.cardNumberLayout.getCardNumberEditText() != null && CardBrand.AmericanExpress == this.owner.binding.cardNumberLayout.getCardNumberEditText().getCardBrand()) {
            this.owner.binding.cvcLayout.setInputFilters(4);
        } else {
            this.owner.binding.cvcLayout.setInputFilters(3);
        }

    }
}
