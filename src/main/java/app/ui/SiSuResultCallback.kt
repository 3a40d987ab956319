/*
 * On true, sets the activity as the callback holder's listener before starting login with true;
 * false does nothing.
 */
package app.ui

import com.soltator.activities.SiSuActivityImpl

class SiSuResultCallback(val activity: SiSuActivityImpl) : Function1<Boolean, Unit> {
    override fun invoke(shouldLogin: Boolean) {
        if (shouldLogin) {
            val callBackHolder = activity.callbackHolder

            callBackHolder.listener = activity

            callBackHolder.login(activity,true)
        }
    }
}
