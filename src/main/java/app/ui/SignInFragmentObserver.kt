/*
 * Forwards every observed value to target unchanged. kind picks a branch of the when, but every
 * branch, else included, makes the same call, so all kinds behave alike.
 */
package app.ui

import androidx.lifecycle.Observer

// Wrapped Observer
class SignInFragmentObserver(
    private val target: Function1<Any?, Unit>,
    private val kind: Int
) : Observer<Any?> {

    /**
     * Null values are passed on as null, and type checks are left to target.
     */
    override fun onChanged(p1: Any?) {
        // Kinds 0 to 8 have their own branch; any other value, negative ones included, falls to
        // else and still calls target.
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
                // PostUserStoryActivity
                target.invoke(p1)
            }
            3 -> {
                // PostUserStoryActivity
                target.invoke(p1)
            }
            4 -> {
                // SiSuActivityImpl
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
                // UserSignInFragment
                target.invoke(p1)
            }
            8 -> {
                // UserSignInFragment
                target.invoke(p1)
            }
            else -> {
                // UserSignupDetailsFragment
                target.invoke(p1)
            }
        }
    }
}
