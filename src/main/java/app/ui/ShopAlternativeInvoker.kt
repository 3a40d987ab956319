/*
 * Opens the shop-alternative bottom sheet for the vintage being viewed. The vintage id travels in
 * the fragment arguments, and the view state is set on the fragment directly.
 */
package app.ui

import android.os.Bundle
import com.soltator.activities.VintageDetailsActivity
import com.soltator.fragments.ShopAlternativeBottomSheetFragment
import com.soltator.views.BaseShopAlternative

class ShopAlternativeInvoker(private val activity: VintageDetailsActivity) : (BaseShopAlternative.ViewState) -> Unit {
    override fun invoke(viewState: BaseShopAlternative.ViewState) {
        val viewedVintageId = activity.vintage.id

        val sheet = ShopAlternativeBottomSheetFragment()
        val args = Bundle()
        args.putLong("viewed_vintage_data", viewedVintageId)
        sheet.arguments = args
        // viewState is a plain field and not part of args, so it does not live in the arguments
        // Bundle.
        sheet.viewState = viewState
        sheet.show(activity.supportFragmentManager, "ShopAlternativeBottomSheetFragment")
    }
}
