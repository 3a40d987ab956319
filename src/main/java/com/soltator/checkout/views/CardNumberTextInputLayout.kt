/*
 * Card-number field that gets its CardNumberEditText through createEditText and keeps a reference
 * to it. On each edit the watcher clears the error, replaces the left icon with the one for the
 * detected brand, and calls setSmokeColor. getBrand reports the current brand, falling back to
 * Unknown when there is no edit text.
 */
package com.soltator.checkout.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.stripe.android.model.CardBrand
import com.stripe.android.view.CardNumberEditText
import com.soltator.views.TextInputLayoutWithEditText
import app.checkout2.CardBrandIcons

class CardNumberTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextInputLayoutWithEditText(context, attrs, defStyleAttr) {

    var cardNumberEditText: CardNumberEditText? = null
        private set

    init {
        cardNumberEditText?.addTextChangedListener(CardNumberWatcher())
    }

    override fun createEditText(): EditText? {
        val editText = CardNumberEditText(context)
        cardNumberEditText = editText
        initializeEditTextProperty(editText)
        return editText
    }

    /**
     * Returns CardBrand.Unknown when no edit text has been created or the edit text reports no
     * brand.
     */
    fun getBrand() = cardNumberEditText?.cardBrand ?: CardBrand.Unknown

    inner class CardNumberWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            cardNumberEditText?.error = null

            cardNumberEditText?.cardBrand?.let { brand ->
                var cardBrand = brand
                // An empty field shows the Unknown icon even if the edit text still holds the
                // brand from earlier input.
                if (cardNumberEditText?.text.isNullOrEmpty()) {
                    cardBrand = CardBrand.Unknown
                }
                setCompoundDrawableLeft(CardBrandIcons.getCardBrandIcon(cardBrand))
            }
            setSmokeColor()
        }
    }

}
