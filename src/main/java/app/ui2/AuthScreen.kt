/*
 * Declares eight plain enum constants, one per screen, carrying no fields or behaviour.
 */
package app.ui2

public enum class AuthScreen {
     UserLandingFragment,
     EnterEmailFragment,
     CreatePasswordFragment,
     UserSignupDetailsFragment,
     UserSignInFragment,
     GuestUserWarningFragment,
     MagicLinkFragment,
     MergeAccountsFragment
 }
