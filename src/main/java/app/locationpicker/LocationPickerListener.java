/*
 * Contract through which an implementer receives a LocationPickerFragment to bind.
 */
package app.locationpicker;

import com.soltator.checkout.fragments.LocationPickerFragment;

public interface LocationPickerListener
{
	void bindPicker(LocationPickerFragment picker);
}
