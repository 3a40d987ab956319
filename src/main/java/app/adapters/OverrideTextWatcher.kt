/*
 * Saves what the user types into a tweak's override field to the override store, under the key of
 * the row's current position.
 */
package app.adapters

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.soltator.CoreApplication

class OverrideTextWatcher(
    val adapter: OverrideTweaksAdapter,
    val holder: OverrideTweaksAdapter.OverrideViewHolder
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
        // nothing
    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        // nothing
    }

    override fun afterTextChanged(editable: Editable) {
        // updating is true while onBindViewHolder fills the field, so text set by binding is not
        // saved back.
        if (adapter.updating)
            return

        val newText = holder.keyOverride.text.toString()

        var isNumber = false
        // isNumber turns true only if the default parses as a Long; then a non-empty override that
        // fails to parse is rejected, while empty text, e.g. after clearing 42, is still saved.
        try {
            holder.keyValue.text.toString().toLong()
            isNumber = true
            newText.toLong()
        }
        catch (e: NumberFormatException) {
            if (isNumber && !TextUtils.isEmpty(newText)) {
                CoreApplication.l("Unable to set a non-number value to a number tweak!")
                return
            }
        }

        val position = holder.bindingAdapterPosition
        val key = adapter.visibleKeys[position]

        val store = adapter.overrideStore
        val overrides = store.overrides
        overrides[key] = newText
        store.saveOverrides(overrides)
    }
}
