package com.soltator.checkout.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.window.layout.d_2
import com.stripe.android.model.ExpirationDate
import com.stripe.android.view.ExpiryDateEditText
import com.soltator.views.TextInputLayoutWithEditText
import checkout.expiry.ExpiryErrorListener
import strings.StringPadding
import strings.StringUtils2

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
     * Month and year are normalized separately and joined with "/"; only the year is left-padded
     * before normalizing.
     */
    fun setExpiryDate(month: Int?, year: Int?) {
        expiryEditText?.setText(
            d_2.x0(
                *arrayOf(
                    StringUtils2.normalize(month.toString()),
                    StringUtils2.normalize(StringPadding.padLeft(2, year.toString()))
                )
            ).joinToString("/")
        )
    }

    /**
     * Null when no edit text exists; otherwise whatever validatedDate reports for the current
     * text.
     */
    fun getValidatedDate(): ExpirationDate.Validated? = expiryEditText?.validatedDate

    inner class ExpiryDateWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Typing clears any earlier error so a stale expiry message does not stay on the
            // corrected date.
            expiryEditText?.error = null
            setSmokeColor()
        }

        override fun afterTextChanged(s: Editable?) {}

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
