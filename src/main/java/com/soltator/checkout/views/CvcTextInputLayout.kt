/*
 * CVC field that gets its CvcEditText through createEditText and limits its length with a single
 * LengthFilter. On every text change it clears the error and calls setSmokeColor.
 */
package com.soltator.checkout.views

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import com.stripe.android.view.CvcEditText
import com.soltator.views.TextInputLayoutWithEditText

/**
 * CVC input layout with a configurable maximum length (see setInputFilters).
 */
class CvcTextInputLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : TextInputLayoutWithEditText(context, attrs, defStyleAttr) {

    var cvcEditText: CvcEditText? = null
        private set

    // Default maximum CVC length
    private val cvcLength = 3

    init {
        setInputFilters()
        cvcEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs during the change, so the error disappears as soon as the user types.
                cvcEditText?.error = null
                setSmokeColor()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
    }

    override fun createEditText(): EditText? {
        val editText = CvcEditText(context)
        cvcEditText = editText
        initializeEditTextProperty(editText)
        return editText
    }

    /**
     * Replaces any existing filters with one LengthFilter, so input stops at 3 characters by
     * default, or at 4 when called with 4. Does nothing while cvcEditText is null.
     */
    fun setInputFilters(maxLength: Int = cvcLength) {
        val inputFilter = InputFilter.LengthFilter(maxLength)
        cvcEditText?.filters = arrayOf(inputFilter)
    }

}
