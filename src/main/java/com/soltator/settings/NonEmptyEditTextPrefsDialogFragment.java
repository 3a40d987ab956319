package com.soltator.settings;

/**
 * This class declares no members, so it behaves exactly like SoltatorEditTextPrefsDialogFragment.
 */
public class NonEmptyEditTextPrefsDialogFragment extends SoltatorEditTextPrefsDialogFragment {
}
