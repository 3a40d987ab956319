/*
 * Does the same as ViewStateCallback: invoking it passes the stored view state to the host's state
 * callback when one is present.
 */
package app.ui2

import com.soltator.views.BaseShopAlternative

class ViewStateCallbackAlt(
    val host: VintageViewBinder,
    val viewState: BaseShopAlternative.ViewState
) : Function0<Unit> {
    override fun invoke() {
        host.stateCallback?.invoke(viewState)
    }
}
