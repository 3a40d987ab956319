package app.fragments.callbacks;

import androidx.compose.ui.platform.n2_2;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import app.checkout4.GooglePayHelper;
import app.paging.PagingState;

import com.soltator.CoreApplication;
import com.soltator.fragments.QuantityPickerBottomSheet;
import com.soltator.fragments.QuantityPickerBottomSheet.GooglePayReadyCallback;
import com.soltator.jsonModels.ErrorResponse;

import network2.ApiClient;
import okhttp3.ResponseBody;

/**
 * Observes three streams of the quantity picker sheet, chosen by kind. A failed paging state
 * closes the sheet. An error response with an inventory or shipping-state code shows its message
 * and closes the sheet. A Boolean starts the Google Pay readiness check when remote config enables
 * it.
 */
public final class QuantityPickerResultObserver implements Observer {

	/**
	 * 0 for the paging state, 1 for the error body, any other value for the Boolean; the cast in
	 * onChanged must match.
	 */
	public final int kind;
	public final QuantityPickerBottomSheet fragment;

	public QuantityPickerResultObserver(QuantityPickerBottomSheet quantityPickerBottomSheet, int kind) {
		this.kind = kind;
		this.fragment = quantityPickerBottomSheet;
	}

	@Override
	public final void onChanged(Object obj) {
		switch (this.kind) {
			case 0:
				PagingState pagingState = (PagingState) obj;
				QuantityPickerBottomSheet quantityPickerBottomSheet = this.fragment;
				quantityPickerBottomSheet.getClass();
				// Only FAILED closes the sheet; every other state is ignored.
				if (PagingState.FAILED.equals(pagingState)) {
					quantityPickerBottomSheet.dismiss();
					return;
				}
				return;
			case 1:
				ResponseBody errorPayload = (ResponseBody) obj;
				QuantityPickerBottomSheet bottomSheet = this.fragment;
				bottomSheet.getClass();
				ErrorResponse response = n2_2.c0(errorPayload);
				// A null response or error, or any other code, leaves the sheet open with no
				// message.
				if (response != null && response.getError() != null && ("not_enough_inventory".equals(response.getError().getCode()) || "no_shipping_state".equals(response.getError().getCode()))) {
					CoreApplication.showMessage(bottomSheet.getActivity(), response.getError().getMessage());
					bottomSheet.dismiss();
					return;
				}
				return;
			default:
				Boolean bool = (Boolean) obj;
				QuantityPickerBottomSheet sheet = this.fragment;
				sheet.getClass();
				// A null value is ignored. The readiness check runs only while the remote config
				// offers Google Pay in the quantity picker, and the callback receives the value.
				if (bool != null) {
					GooglePayHelper googlePayHelper = GooglePayHelper.instance;
					if ("google_pay".equals(sheet.viewModel.remoteConfig.getString("google_pay_quantity_picker"))) {
						GooglePayHelper instance = GooglePayHelper.getInstance();
						FragmentActivity activity = sheet.getActivity();
						// The callback receives the sheet and the observed value, so the readiness
						// result is handled there.
						GooglePayReadyCallback googlePayReadyCallback = new GooglePayReadyCallback(sheet, bool);
						instance.getClass();
						GooglePayHelper.checkReadyToPay(activity, googlePayReadyCallback);
					}
				}
				return;
		}
	}
}
