package com.soltator.checkout.fragments;

import app.locationpicker.BaseFragment2;

/**
 * The location picker fragment.
 */
public class LocationPickerFragment extends BaseFragment2 {
}
