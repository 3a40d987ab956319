/*
 * Handles the keyboard action for the email field, with kind choosing between submitting a
 * ChangePasswordActivity and continuing an EnterEmailFragment.
 */
package app.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.soltator.activities.ChangePasswordActivity
import com.soltator.fragments.sisu.EnterEmailFragment

class EnterEmailActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?) =
        when (kind) {
            // Kind 0 submits the password change for any action and returns false, leaving the
            // event unconsumed.
            0 -> {
                (target as ChangePasswordActivity).submitPasswordChange()
                false
            }
            else -> {
                val fragment = target as EnterEmailFragment
                // Only the Done action continues the flow and is consumed; other actions return
                // false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    fragment.onContinueClicked()
                    true
                } else false
            }
        }
}
