/*
 * Reacts to a new bottle size chosen in the picker by showing the progress bar and asking the view
 * model for a fresh subtotal for that size and the saved bottle count. It then drops cached
 * subtotals and updates the label, checkout price and volume. The picker value indexes both
 * bottleSizes and sizeLabels, so the two arrays must line up with the picker's range.
 */
package app.fragments.callbacks;

import android.widget.NumberPicker;

import com.soltator.databasemanager.vivinomodels.Volume;
import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.jsonModels.Subtotal;
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend;
import com.soltator.viewmodels.QuantityPickerViewModel;

import soltator.database.DatabaseHelper;

public final class QuantityPickerListener implements NumberPicker.OnValueChangeListener {
    public final QuantityPickerBottomSheet fragment;
    public final CheckoutPriceBackend[] bottleSizes;
    public final String[] sizeLabels;
    public final Subtotal subtotal;

    public QuantityPickerListener(QuantityPickerBottomSheet fragment, CheckoutPriceBackend[] bottleSizes, String[] sizeLabels, Subtotal subtotal) {
        this.fragment = fragment;
        this.bottleSizes = bottleSizes;
        this.sizeLabels = sizeLabels;
        this.subtotal = subtotal;
    }

    @Override // android.widget.NumberPicker.OnValueChangeListener
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        QuantityPickerBottomSheet fragment = this.fragment;
        // The bar fades in while the new subtotal request is pending.
        fragment.binding.progressBar.animate().alpha(1.0f);
        QuantityPickerViewModel quantityPickerViewModel = fragment.viewModel;
        quantityPickerViewModel.requestSubtotal(this.bottleSizes[newVal].id, null, QuantityPickerBottomSheet.loadSavedBottleCount());
        // Cached subtotals belong to the previous size, so they are cleared.
        fragment.subtotalCache.clear();
        fragment.binding.bottleType.setText(this.sizeLabels[newVal]);
        fragment.checkoutPrice = this.bottleSizes[newVal];
        // The first entry is the subtotal's own bottle type, the rest are its other sizes
        fragment.volume = (Volume) DatabaseHelper.getVolumeDao().load(newVal == 0 ? this.subtotal.bottleTypeId : this.bottleSizes[newVal].bottle_type_id);
    }
}
