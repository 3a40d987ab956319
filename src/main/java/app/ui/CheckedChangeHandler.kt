/*
 * One checked-change listener serves three kinds of switch, and kind selects the branch. Kind 0
 * stores the tracking preference. Kind 1 swaps an ExpandableChoiceBinder between its original and
 * alternate items. Any other kind passes user toggles on to an IcePackAdapter's listener. The type
 * of target must match kind, or the cast throws.
 */
package app.ui

import prefs.PreferenceUtils
import android.widget.CompoundButton
import app.checkout.adapters2.IcePackAdapter
import app.binder.ExpandableChoiceBinder
import app.binder.SwitchBinder
import app.callbacks.CallbackDispatcher
import com.soltator.activities.TrackingOverviewActivity

class CheckedChangeHandler(val target: Any, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> {
                val activity = target as TrackingOverviewActivity
                PreferenceUtils.putBoolean2(activity.preferences, "pref_is_tracking_enabled", isChecked)
            }
            1 -> {
                val switchBinder = target as SwitchBinder
                switchBinder.checked = isChecked
                // The group is reached through the switch's listener, which must be a
                // CallbackDispatcher whose target is the group.
                val group = (switchBinder.listener as CallbackDispatcher).target as ExpandableChoiceBinder
                // reversed records which list is current, so a repeated value with the same state
                // skips the swap.
                if (group.reversed != isChecked) {
                    group.reversed = isChecked
                    val alternate = group.alternateItems
                    val original = group.originalItems
                    if (isChecked) {
                        group.currentItems = alternate
                        // Checked states move from the list being left to the list being shown, so
                        // selections survive the swap.
                        ExpandableChoiceBinder.copyCheckedState(original, alternate)
                    } else {
                        group.currentItems = original
                        ExpandableChoiceBinder.copyCheckedState(alternate, original)
                    }
                    // The refresh comes after currentItems and the checked states are both set, so
                    // it draws the final list.
                    group.refresh()
                }
            }
            else -> {
                val adapter = target as IcePackAdapter
                // Only react to changes made by the user, not programmatic ones
                if (buttonView.isPressed) {
                    adapter.listener.onToggle(isChecked)
                }
            }
        }
    }
}
