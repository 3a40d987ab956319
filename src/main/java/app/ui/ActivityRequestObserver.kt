/*
 * Adapts an Observer to a plain one-argument function by handing every observed value to target
 * unchanged. The kind value only picks a branch of the when, and every branch, else included,
 * makes the same call, so all kinds behave alike.
 */
package app.ui

import androidx.lifecycle.Observer

// Wrapped Observer
class ActivityRequestObserver(
    private val target: Function1<Any?, Unit>,
    private val kind: Int
) : Observer<Any?> {

    /**
     * A null value is passed on as null, and any cast or check on the value is left to target.
     */
    override fun onChanged(p1: Any?) {
        // Kinds 0 to 9 have their own branch; any other value, negative ones included, falls to
        // else, which still calls target.
        when (kind) {
            0 -> {
                // CapturePostPhotoActivity
                target.invoke(p1)
            }
            1 -> {
                // CropPhotoActivity
                target.invoke(p1)
            }
            2 -> {
                // EditorNoteActivity
                target.invoke(p1)
            }
            3 -> {
                // PostUserStoryActivity
                target.invoke(p1)
            }
            4 -> {
                // PostUserStoryActivity
                target.invoke(p1)
            }
            5 -> {
                // SiSuActivityImpl
                target.invoke(p1)
            }
            6 -> {
                // SiSuActivityImpl
                target.invoke(p1)
            }
            7 -> {
                // SelectCountryAndStateWithSearchDialogFragment
                target.invoke(p1)
            }
            8 -> {
                // UserSignInFragment
                target.invoke(p1)
            }
            9 -> {
                // ChangeWineryActivityImpl
                target.invoke(p1)
            }
            else -> {
                // WineExplorerFragment
                target.invoke(p1)
            }
        }
    }
}
