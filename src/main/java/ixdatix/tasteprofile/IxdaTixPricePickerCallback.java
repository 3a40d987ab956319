/*
 * Closes the maximum-price picker sheet when its network call ends, on success and on failure
 * alike.
 */
package ixdatix.tasteprofile;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import com.soltator.elbevik.fragments.IxdaTixMaximumPricePickerBottomSheetDialogFragment;

import okhttp3.ResponseBody;

public final class IxdaTixPricePickerCallback implements Callback<ResponseBody> {
    public final IxdaTixMaximumPricePickerBottomSheetDialogFragment fragment;
    public IxdaTixPricePickerCallback(IxdaTixMaximumPricePickerBottomSheetDialogFragment f) {
        this.fragment = f;
    }
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        // dismissAllowingStateLoss lets the sheet close even if the call finishes after the
        // fragment's state was saved; neither path reads the response.
        fragment.dismissAllowingStateLoss();
    }

    @Override
    public final void onResponse(Call<ResponseBody> call,
                           Response<ResponseBody> response) {
        fragment.dismissAllowingStateLoss();
    }
}
