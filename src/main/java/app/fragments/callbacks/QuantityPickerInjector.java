/*
 * Declares the injection entry point that supplies a QuantityPickerBottomSheetDialogFragment's
 * dependencies.
 */
package app.fragments.callbacks;

import com.soltator.fragments.QuantityPickerBottomSheetDialogFragment;

public interface QuantityPickerInjector {
    void injectQuantityPickerBottomSheetDialogFragment(QuantityPickerBottomSheetDialogFragment fragment);
}
