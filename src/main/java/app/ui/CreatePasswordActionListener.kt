/*
 * Handles the keyboard action for a password field, with kind choosing between a
 * ChangePasswordActivity target and a CreatePasswordFragment target.
 */
package app.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.soltator.activities.ChangePasswordActivity
import com.soltator.fragments.sisu.CreatePasswordFragment

class CreatePasswordActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Kind 0 submits on any action id and returns false, so the IME's default handling still
        // runs. Any other kind requires target to be a CreatePasswordFragment, or the cast throws.
        if (kind == 0) {
            (target as ChangePasswordActivity).submitPasswordChange()
            return false
        }
        val fragment = target as CreatePasswordFragment
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.submitPassword()
            // Returning true consumes the Done action so the editor does no default processing.
            return true
        }
        return false
    }
}
