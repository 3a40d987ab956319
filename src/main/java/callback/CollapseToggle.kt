package callback

import java.util.concurrent.atomic.AtomicBoolean

/**
 * The "show all" toggle of a section that starts collapsed. pending is set while the section
 * waits for its first expansion; expanding clears it and calls onToggled once.
 */
abstract class CollapseToggle {
    @JvmField val pending = AtomicBoolean(false)

    /** The section's rows were expanded; state 0 is the expanded state. */
    abstract fun onToggled(state: Int)
}
