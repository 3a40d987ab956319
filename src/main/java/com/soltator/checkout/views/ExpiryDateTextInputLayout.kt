/*
 * Expiry-date field that gets its ExpiryDateEditText through createEditText. It attaches a watcher
 * that clears the error and calls setSmokeColor on each change, and registers an
 * ExpiryErrorListener for the edit text's error messages. setExpiryDate writes a date into the
 * field as text. getValidatedDate returns the edit text's validated date, or null when there is no
 * edit text.
 */
package com.soltator.checkout.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.stripe.android.model.ExpirationDate
import com.stripe.android.view.ExpiryDateEditText
import com.soltator.views.TextInputLayoutWithEditText
import checkout.expiry.ExpiryErrorListener

class ExpiryDateTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextInputLayoutWithEditText(context, attrs, defStyleAttr) {

    var expiryEditText: ExpiryDateEditText? = null
        private set

    init {
        expiryEditText?.addTextChangedListener(ExpiryDateWatcher())
        expiryEditText?.setErrorMessageListener(ExpiryErrorListener(this, context))
    }

    override fun createEditText(): EditText {
        val editText = ExpiryDateEditText(context)
        expiryEditText = editText
        initializeEditTextProperty(editText)
        return editText
    }

    /**
     * Shows the date as MM/YY: the month padded to two digits, the year by its last two digits.
     */
    fun setExpiryDate(month: Int?, year: Int?) {
        // Example: month 3 and year 2027 give "03/27", year 5 gives "05", and a null month or year
        // uses DEFAULT_VALUE and gives "00".
        expiryEditText?.setText(
            listOf(
                (month ?: DEFAULT_VALUE).toString().padStart(2, '0'),
                (year ?: DEFAULT_VALUE).toString().takeLast(2).padStart(2, '0')
            ).joinToString("/")
        )
    }

    fun getValidatedDate(): ExpirationDate.Validated? = expiryEditText?.validatedDate

    inner class ExpiryDateWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            expiryEditText?.error = null
            setSmokeColor()
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
