/*
 * Turns the result of a shop-alternatives request into a view state and posts it to the view
 * model's shopAlternativeState. A non-empty matched list yields ALTERNATE_VIEW carrying the
 * result. An empty list or any error yields ERROR with no result. Because it uses postValue, the
 * callback may run off the main thread.
 */
package app.viewmodel.callbacks

import app.usecase.ShopAlternativeRequest
import app.usecase.UseCase
import com.soltator.viewModels.VintageDetailsViewModel
import com.soltator.views.BaseShopAlternative

class AlternativesListener(val viewModel: VintageDetailsViewModel) :
    UseCase.ResultCallback<ShopAlternativeRequest.ShopAlternativeResult> {
    override fun onSuccess(result: ShopAlternativeRequest.ShopAlternativeResult) {
        val list = result.matchedVintages
        // An empty match list is treated like a failure, so ALTERNATE_VIEW is only built when
        // there is something to show.
        if (list.isNotEmpty()) {
            list.size
            viewModel.shopAlternativeState.postValue(
                VintageDetailsViewModel.buildViewState(viewModel,
                    BaseShopAlternative.UIState.ALTERNATE_VIEW, result
                )
            )
        } else {
            viewModel.shopAlternativeState.postValue(
                VintageDetailsViewModel.buildViewState(viewModel,
                    BaseShopAlternative.UIState.ERROR, null
                )
            )
        }
    }

    /**
     * Every error maps to the same ERROR state as an empty list, whatever its cause.
     */
    override fun onError(t: Throwable) {
        t.message
        viewModel.shopAlternativeState.postValue(
            VintageDetailsViewModel.buildViewState(viewModel,
                BaseShopAlternative.UIState.ERROR, null
            )
        )
    }
}
