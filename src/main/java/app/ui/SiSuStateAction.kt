/*
 * Turns each authentication screen emitted to this observer into a fragment transaction on the
 * activity. Every call first clears the loading flag and dismisses a showing banner dialog, then
 * pushes the matching fragment into fragment_container_view with slide animations and a back-stack
 * entry. A null or unlisted screen falls back to the activity's initial fragment. Most screens are
 * added on top of the fragments already there, while the merge-accounts screen replaces the
 * container's contents.
 */
package app.ui

import app.ui2.AuthScreen
import com.soltator.activities.SiSuActivityImpl
import com.soltator.fragments.sisu.CreatePasswordFragment
import com.soltator.fragments.sisu.EnterEmailFragment
import com.soltator.fragments.sisu.GuestUserWarningFragment
import com.soltator.fragments.sisu.MagicLinkFragment
import com.soltator.fragments.sisu.MergeAccountsFragment
import com.soltator.fragments.sisu.UserSignInFragment
import com.soltator.fragments.sisu.UserSignupDetailsFragment
import soltator.web.app.R

class SiSuStateAction(private val activity: SiSuActivityImpl) : (AuthScreen?) -> Unit {
    override fun invoke(screen: AuthScreen?) {
        // Loading is reset before any branch, so the fallback and the already-visible sign-in case
        // also end the loading state.
        activity.siSuViewModel.setLoading(false)
        // A null dialog is skipped, and a present one is dismissed only while it is showing.
        activity.bannerDialog?.let {
            if (it.isShowing) { activity.bannerDialog?.dismiss() }
        }
        when (screen) {
            AuthScreen.EnterEmailFragment -> {
                // The stored email is cleared with postValue, which delivers asynchronously,
                // before the email screen is shown.
                activity.siSuViewModel.userEmail.postValue("")
                val fragmentManager1 = activity.supportFragmentManager
                val transaction1 = fragmentManager1.beginTransaction()
                // Enter and exit use the slide animations; 0 for the pop animations means no
                // animation when this entry is popped.
                transaction1.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction1.setReorderingAllowed(true)
                // add keeps earlier fragments beneath this one, and the tag lets findFragmentByTag
                // locate it later; the following branches repeat this pattern with their own
                // fragment and tag.
                transaction1.add(R.id.fragment_container_view, EnterEmailFragment::class.java, null, "EnterEmailFragment")
                // The back-stack name equals the tag, so popping by name can target this screen.
                transaction1.addToBackStack("EnterEmailFragment")
                // commit schedules the transaction to run later on the main thread rather than
                // executing it immediately.
                transaction1.commit()
            }

            AuthScreen.CreatePasswordFragment -> {
                val fragmentManager2 = activity.supportFragmentManager
                val transaction2 = fragmentManager2.beginTransaction()
                transaction2.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction2.setReorderingAllowed(true)
                transaction2.add(R.id.fragment_container_view, CreatePasswordFragment::class.java, null, "CreatePasswordFragment")
                transaction2.addToBackStack("CreatePasswordFragment")
                transaction2.commit()
            }

            AuthScreen.UserSignupDetailsFragment -> {
                val fragmentManager3 = activity.supportFragmentManager
                val transaction3 = fragmentManager3.beginTransaction()
                transaction3.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction3.setReorderingAllowed(true)
                transaction3.add(R.id.fragment_container_view, UserSignupDetailsFragment::class.java, null, "UserSignupDetailsFragment")
                transaction3.addToBackStack("UserSignupDetailsFragment")
                transaction3.commit()
            }

            AuthScreen.UserSignInFragment -> {
                // An existing, visible sign-in fragment is kept: only emailValid is posted true
                // and nothing new is added to the container.
                if (activity.supportFragmentManager.findFragmentByTag("UserSignInFragment") != null &&
                    activity.supportFragmentManager.findFragmentByTag("UserSignInFragment")?.isVisible != false
                ) {
                    activity.siSuViewModel.emailValid.postValue(true)
                }
                else{
                    // Failed attempts restart at 0 only when a new sign-in fragment is about to be
                    // added.
                    activity.siSuViewModel.failedAttempts.setValue(0)
                    val fragmentManager4 = activity.supportFragmentManager
                    val transaction4 = fragmentManager4.beginTransaction()
                    transaction4.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                    transaction4.setReorderingAllowed(true)
                    transaction4.add(R.id.fragment_container_view, UserSignInFragment::class.java, null, "UserSignInFragment")
                    transaction4.addToBackStack("UserSignInFragment")
                    transaction4.commit()
                }
            }
            AuthScreen.GuestUserWarningFragment ->{
                val fragmentManager5 = activity.supportFragmentManager
                val transaction5 = fragmentManager5.beginTransaction()
                transaction5.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction5.setReorderingAllowed(true)
                transaction5.add(R.id.fragment_container_view, GuestUserWarningFragment::class.java, null, "GuestUserWarningFragment")
                transaction5.addToBackStack("GuestUserWarningFragment")
                transaction5.commit()
            }
            AuthScreen.MagicLinkFragment ->{
                val fragmentManager6 = activity.supportFragmentManager
                val transaction6 = fragmentManager6.beginTransaction()
                transaction6.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction6.setReorderingAllowed(true)
                transaction6.add(R.id.fragment_container_view, MagicLinkFragment::class.java, null, "MagicLinkFragment")
                transaction6.addToBackStack("MagicLinkFragment")
                transaction6.commit()
            }
            AuthScreen.MergeAccountsFragment ->{
                val fragmentManager6 = activity.supportFragmentManager
                val transaction6 = fragmentManager6.beginTransaction()
                transaction6.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, 0, 0)
                transaction6.setReorderingAllowed(true)
                // replace removes the container's current fragments before adding this one, and
                // with no tag it cannot be found by tag; popping the entry restores the removed
                // fragments.
                transaction6.replace(R.id.fragment_container_view, MergeAccountsFragment::class.java, null, null)
                transaction6.addToBackStack("MergeAccountsFragment")
                transaction6.commit()
            }
            else -> activity.showInitialFragment()
        }
    }
}
