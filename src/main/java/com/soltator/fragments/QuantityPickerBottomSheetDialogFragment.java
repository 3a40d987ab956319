package com.soltator.fragments;

import app.fragments.callbacks.QuantityPickerHiltBase;

/**
 * Concrete dialog; all behaviour comes from QuantityPickerHiltBase.
 */
public class QuantityPickerBottomSheetDialogFragment extends QuantityPickerHiltBase {
}
