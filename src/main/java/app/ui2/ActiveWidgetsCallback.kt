/*
 * Receives the result of the active-widgets request made by CampaignManager. A successful response
 * passes its body, which may be null, to processCampaign on the manager's coroutine scope. A
 * non-successful HTTP status instead calls the manager's listener onRefresh, so the caller still
 * gets an answer.
 */
package app.ui2

import app.ui2.CampaignManager.Companion.DEFAULT_VALUE
import com.soltator.restmanager.vivinomodels.ContentWidget
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class ActiveWidgetsCallback(private val manager: CampaignManager, private val source: String?) : Callback<List<ContentWidget>> {
        override fun onFailure(call: Call<List<ContentWidget>>, t: Throwable) {
            val h = DEFAULT_VALUE
        }

        override fun onResponse(call: Call<List<ContentWidget>>, response: Response<List<ContentWidget>>) {
            if (response.isSuccessful) {
                val h = DEFAULT_VALUE
                val list = response.body()
                manager.scope.launch {
                    processCampaign(list, manager, source)
                }
            } else {
                val h = DEFAULT_VALUE
                response.code()
                manager.listener?.onRefresh()
            }
        }
    }
