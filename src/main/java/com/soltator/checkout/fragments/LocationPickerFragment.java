package com.soltator.checkout.fragments;

import app.locationpicker.HiltLocationPickerFragment;

/**
 * The location picker fragment.
 */
public class LocationPickerFragment extends HiltLocationPickerFragment {
}
