package app.workers

import androidx.lifecycle.Observer
import t4.o_2

private class SuccessTimestampFilter(
        private val loader: WorkInfoLoader,
        private val observer: Observer<in o_2>
) : Function1<List<o_2>, Unit> {
    override fun invoke(workInfos: List<o_2>) {
        for (info in workInfos) {
            // A missing timestamp defaults to startTime, so infos without one always pass the
            // filter.
            val stamp = info.c.getLong("success_timestamp", loader.startTime)
            if (stamp >= loader.startTime) {
                observer.onChanged(info)
            }
        }
    }
}
