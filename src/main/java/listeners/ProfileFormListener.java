package listeners;

import com.soltator.databasemanager.vivinomodels.Country;

/**
 * The host of the profile form's pickers: SelectCountryDialogFragment and
 * SelectStateDialogFragment hand the picked value to their activity through this.
 */
public interface ProfileFormListener {
    void onStateSelected(String state);

    void onCountrySelected(Country country);
}
