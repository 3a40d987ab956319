/*
 * Mirrors a loading flag onto the signup call-to-action button by passing the flag and that button
 * to the fragment's setCreateButtonLoading.
 */
package signup

import com.soltator.fragments.sisu.UserSignupDetailsFragment

internal class CtaStateObserver(private val fragment: UserSignupDetailsFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(isLoading: Boolean) {
        with(fragment.binding.layoutCta) {
            if (isLoading) {
                fragment.setCreateButtonLoading(
                    true,
                    ctaButton
                )
            } else {
                fragment.setCreateButtonLoading(
                    false,
                    ctaButton
                )
            }
        }
    }
}
