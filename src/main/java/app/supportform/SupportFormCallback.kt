package app.supportform

import android.app.Activity
import app.chat.launch.SalesforceCaseHelper
import app.error.AvailabilitySettings
import chat.api.ChatField
import com.soltator.CoreApplication
import com.soltator.android.R

/**
 * Receives the finished support form fields and lets the form listener go on: to the chat while
 * chat is enabled, otherwise to the case form for the order.
 */
class SupportFormCallback(
    private val listener: SalesforceCaseHelper.FormListener,
    private val activity: Activity,
    private val orderId: String?,
) {

    /**
     * The fields (visible ones first) are complete here; where the listener goes next depends
     * only on whether chat is enabled.
     */
    fun onFormReady(fields: List<ChatField>) {
        if (CoreApplication.instance.isChatEnabled()) {
            val settings = AvailabilitySettings(
                activity.getString(R.string.salesforce_chat_api_host),
                activity.getString(R.string.salesforce_chat_availability_path),
                activity.getString(R.string.salesforce_chat_org_id),
            )
            listener.onFormSubmit(settings, activity)
        } else {
            listener.onFormOpen(activity, orderId)
        }
    }
}
