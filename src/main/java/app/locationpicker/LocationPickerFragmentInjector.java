package app.locationpicker;

import com.soltator.checkout.fragments.LocationPickerFragment;

/**
 * Injection entry point for LocationPickerFragment: the fragment component fills its fields, and
 * the fragment's Hilt base (HiltLocationPickerFragment) calls it once on attach.
 */
public interface LocationPickerFragmentInjector
{
	void injectLocationPickerFragment(LocationPickerFragment fragment);
}
