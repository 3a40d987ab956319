package com.soltator.fragments

import android.view.View
import com.soltator.restmanager.vivinomodels.MatchedVintage

/** Passes the clicked vintage and its position on to the adapter's listener, if one is set.
 */
internal class AlternativeVintageAClickLambda(private val listener: ShopAlternativeBottomSheetFragment.AlternativeWineAdapter, val vintage: MatchedVintage, val position: Int) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Does nothing when the adapter has no listener. The clicked view is not used.
        listener.listener?.onItemClick(vintage, position)
    }

}
