/*
 * Watches succeeded work in one unique chain and gives an observer only the newest success stamped
 * since this loader was created. observeLatestSuccess builds the query, observes its LiveData
 * under the given lifecycle, and a local filter picks the winner on each update.
 */
package app.workers

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.Collections
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.WorkManager

class WorkInfoLoader(private val context: Context) {

    /**
     * Fixed at construction; successes stamped earlier are ignored here and in
     * SuccessTimestampFilter.
     */
    val startTime: Long = System.currentTimeMillis()

    fun observeLatestSuccess(name: String, owner: LifecycleOwner, observer: Observer<in WorkInfo>) {
        val query = WorkQuery.Builder.fromUniqueWorkNames(Collections.singletonList(name))
                .addStates(Collections.singletonList(WorkInfo.State.SUCCEEDED)).build()

        // Live query over the work tables, mapped to work infos; re-run whenever the work changes.
        val data = WorkManager.getInstance(context).getWorkInfosLiveData(query)

        class LatestSuccessFilter : Function1<List<WorkInfo>, Unit> {
            override fun invoke(workInfos: List<WorkInfo>) {
                var latest: WorkInfo? = null
                for (info in workInfos) {
                    // Only infos that also carry the chain name as a tag are considered.
                    if (name in info.tags) {
                        // A missing stamp reads as 0, which is below any current-time start, so
                        // unstamped infos are dropped.
                        val stamp = info.outputData.getLong("success_timestamp", 0)
                        if (stamp >= startTime) {
                            // Strict comparison keeps the earlier of equal stamps: stamps 500 then
                            // 500 leave the first as latest.
                            if (latest == null || stamp > latest.outputData.getLong("success_timestamp", 0)) {
                                latest = info
                            }
                        }
                    }
                }
                // When nothing qualifies, the observer is not called at all, so it never receives
                // null.
                if (latest != null) {
                    observer.onChanged(latest)
                }
            }
        }

        val filter = LatestSuccessFilter()
        // The filter runs on each LiveData update while the owner is at least started.
        data.observe(owner, Observer(filter))
    }
}
