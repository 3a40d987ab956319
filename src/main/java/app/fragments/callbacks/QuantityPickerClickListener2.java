package app.fragments.callbacks;

import android.view.View;
import android.widget.TextView;

import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.views.R;

import androidx.core.content.ContextCompat;

/**
 * Click handler for the quantity picker sheet, with kind choosing the action: kind 0 adds one step
 * to the bottle count unless that would pass the maximum, and any other kind opens or closes the
 * bottle-type picker and recolors its label.
 */
public final class QuantityPickerClickListener2 implements View.OnClickListener {

	/**
	 * 0 selects the count step; every other value selects the picker toggle.
	 */
	public final int kind;
	public final QuantityPickerBottomSheet fragment;

	public QuantityPickerClickListener2(QuantityPickerBottomSheet quantityPickerBottomSheet, int kind) {
		this.kind = kind;
		this.fragment = quantityPickerBottomSheet;
	}

	@Override
	public final void onClick(View view) {
		int increment;
		switch (this.kind) {
			case 0:
				QuantityPickerBottomSheet quantityPickerBottomSheet = this.fragment;
				Integer bottleCount = quantityPickerBottomSheet.bottleCount;
				int currentCount = bottleCount.intValue();
				increment = quantityPickerBottomSheet.increment;
				// Example: count 10, increment 6, maximum 12 gives 16 > 12, so the divider and
				// error label are shown and the count is left as is; bottleCount must be non-null
				// here.
				if (currentCount + increment > quantityPickerBottomSheet.maxBottleCount) {
					quantityPickerBottomSheet.binding.divider.setVisibility(View.VISIBLE);
					quantityPickerBottomSheet.binding.errorMessage.setText(quantityPickerBottomSheet.label);
					quantityPickerBottomSheet.binding.errorMessage.setVisibility(View.VISIBLE);
					return;
				} else {
					// A sum equal to the maximum still passes, and the change is left to
					// adjustBottleCount with 1.
					quantityPickerBottomSheet.adjustBottleCount(1);
					return;
				}
			default:
				QuantityPickerBottomSheet sheet = this.fragment;
				// The label color shows whether the picker is open.
				if (sheet.binding.bottleTypes.getVisibility() == View.VISIBLE) {
					TextView textView = sheet.binding.bottleType;
					textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.smoke));
					sheet.binding.bottleTypes.setVisibility(View.GONE);
					return;
				} else {
					TextView textView = sheet.binding.bottleType;
					textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.ruby_bold));
					sheet.binding.bottleTypes.setVisibility(View.VISIBLE);
					return;
				}
		}
	}
}
