package app.ui

import androidx.lifecycle.Observer
import app.ui2.Result
import com.soltator.activities.VintageDetailsActivity
import com.soltator.restmanager.jsonModels.MixedCase

/**
 * Feeds one of the wine screen's view-model streams into its page; index picks the stream. Index
 * 2 takes the mixed case of the user's style: a success puts it on the top card, anything else
 * leaves the card as it is.
 */
class IndexedActivityObserver(private val activity: VintageDetailsActivity, private val index: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (index) {
            2 -> {
                val result = value as Result<*>?
                if (result is Result.Success<*>) {
                    val adapter = activity.vintageDetailsAdapter ?: return
                    adapter.mixedCase = result.body as MixedCase?
                    activity.refreshSection(adapter)
                }
            }
            else -> throw IllegalArgumentException("No stream for index $index")
        }
    }
}
