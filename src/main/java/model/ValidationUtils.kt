package model

import android.app.Activity
import android.content.Context
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import util.KeyboardUtils

/**
 * Checks on what the user typed into a form.
 */
object ValidationUtils {

    /**
     * True for a well-formed email address (surrounding blanks ignored), false for null or blank.
     */
    @JvmStatic
    fun isStringEmail(text: CharSequence?): Boolean {
        val trimmed = text?.trim() ?: return false
        return trimmed.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(trimmed).matches()
    }
}

/**
 * True when this text is a well-formed email address.
 */
fun CharSequence?.isStringEmail(): Boolean = ValidationUtils.isStringEmail(this)

/**
 * Hides the soft keyboard that view opened; a null activity does nothing.
 */
fun Activity?.hideKeyboard(view: View?) {
    KeyboardUtils.hideKeyboard(this, view)
}

/**
 * Same as [Activity.hideKeyboard], with the activity (or any context) as an argument.
 */
fun hideKeyboard(context: Context?, view: View?) {
    KeyboardUtils.hideKeyboard(context, view)
}

/**
 * Focuses view and opens the soft keyboard for it.
 */
fun Context.showKeyboard(view: View) {
    view.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
