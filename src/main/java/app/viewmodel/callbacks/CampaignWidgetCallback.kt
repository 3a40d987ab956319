/*
 * Turns the widget picked for a vintage page into live data. A widget whose conditions pass is
 * published with the merchant prices. A missing widget or one whose conditions fail posts an error
 * to the view model's widgetState. onRefresh posts a failure to the callback's own liveData
 * instead.
 */
package app.viewmodel.callbacks

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import app.checkout.VisionHelpers
import app.ui2.ContentWidgetCallback
import app.ui2.Result
import com.soltator.restmanager.vivinomodels.CheckoutPriceBackend
import com.soltator.restmanager.vivinomodels.ContentWidget
import com.soltator.restmanager.vivinomodels.MerchantBackend
import com.soltator.viewModels.VintageDetailsViewModel

class CampaignWidgetCallback(
    private val pageName: String,
    private val viewModel: VintageDetailsViewModel,
    private val merchantPrices: Pair<MerchantBackend, ArrayList<CheckoutPriceBackend>>?,
    private val liveData: MutableLiveData<Result<ContentWidget>>
) : ContentWidgetCallback {
    override fun onWidgetSelected(widget: ContentWidget?) {
        if (widget == null) {
            // No widget was chosen: the same error as a widget whose conditions fail.
            VisionHelpers.postError("No Campaign available", null, viewModel.widgetState)
            return
        }
        // A page match together with passing conditions publishes at once. The else branch checks
        // the conditions again, so a widget whose conditions pass is published even when pageName
        // does not contain its page.
        if (pageName.contains(widget.page, ignoreCase = true) &&
            widget.conditionCheck(viewModel.dataSource, viewModel.sharedPreferences)
        ) {
            VintageDetailsViewModel.publishWidget(viewModel, merchantPrices, widget, liveData)
        } else {
            if (widget.conditionCheck(viewModel.dataSource, viewModel.sharedPreferences)) {
                VintageDetailsViewModel.publishWidget(viewModel, merchantPrices, widget, liveData)
            } else {
                VisionHelpers.postError("No Campaign available", null, viewModel.widgetState)
            }
        }
    }

    override fun onRefresh() {
        // Refresh reports to liveData rather than widgetState, so the two error paths land in
        // different live data.
        liveData.postValue(
            Result.Failure("No Campaign available", null)
        )
    }
}
