/*
 * Forwards to the observer each work info whose "success_timestamp" output is at or after the
 * loader's start time; a missing timestamp defaults to that start time, so it passes.
 */
package app.workers

import androidx.lifecycle.Observer
import androidx.work.WorkInfo

class SuccessTimestampFilter(
        private val loader: WorkInfoLoader,
        private val observer: Observer<in WorkInfo>
) : Function1<List<WorkInfo>, Unit> {
    override fun invoke(workInfos: List<WorkInfo>) {
        for (info in workInfos) {
            val stamp = info.outputData.getLong("success_timestamp", loader.startTime)
            if (stamp >= loader.startTime) {
                observer.onChanged(info)
            }
        }
    }
}
