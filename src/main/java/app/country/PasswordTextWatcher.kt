/*
 * Clears the password field's error message after any edit, so an error set during the save-click
 * check disappears as soon as the user types.
 */
package app.country

import android.text.Editable
import android.text.TextWatcher
import com.soltator.dialogfragments.CreateNewPasswordDialogFragment

class PasswordTextWatcher(val fragment: CreateNewPasswordDialogFragment) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { /** implementation not needed **/ }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { /** implementation not needed **/ }
        /**
         * Only this callback acts; TextWatcher requires the other two.
         */
        override fun afterTextChanged(s: Editable) {
            fragment.binding.customViewPassword.removeErrorMessages()
        }
    }
