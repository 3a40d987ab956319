package app.workers

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import java.util.Collections
import androidx.work.WorkInfo
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl

class WorkInfoLoader(private val context: Context) {

    /**
     * Fixed when the loader is created; only successes stamped at or after this moment are
     * delivered.
     */
    val startTime: Long = System.currentTimeMillis()

    fun observeLatestSuccess(name: String, owner: LifecycleOwner, observer: Observer<in WorkInfo>) {
        val manager = WorkManagerImpl.getInstance(context)
        val queryBuilder = WorkQuery.Builder()
        queryBuilder.b.addAll(Collections.singletonList(name))
        queryBuilder.d.addAll(Collections.singletonList(WorkInfo.State.SUCCEEDED))
        val query = queryBuilder.a()

        // Live query over the work tables, mapped to work infos
        val dao = manager.c.c() as d5.i_2
        val rawQuery = e5.o_2.b(query)
        // Changes to any of the listed tables are what cause the query to be re-run.
        val list = dao.a.invalidationTracker.b(
                arrayOf("WorkTag", "WorkProgress", "WorkSpec"), false, d5.h_2(dao, rawQuery))

        val data = kotlin.jvm.internal.k_2.K(list, d5.s_2.t, manager.d)

        // Delivers only the single newest matching info. For example, with startTime 1000 and
        // stamps 900, 1200 and 1500, only the 1500 one is passed on. If none qualifies, nothing is
        // delivered.
        class LatestSuccessFilter : Function1<List<WorkInfo>, Unit> {
            override fun invoke(workInfos: List<WorkInfo>) {
                var latest: WorkInfo? = null
                for (info in workInfos) {
                    if (name in info.d) {
                        // A missing stamp reads as 0, which is below startTime, so such infos are
                        // skipped.
                        val stamp = info.c.getLong("success_timestamp", 0)
                        if (stamp >= startTime) {
                            // The strict comparison keeps the first info seen when stamps are
                            // equal.
                            if (latest == null || stamp > latest.c.getLong("success_timestamp", 0)) {
                                latest = info
                            }
                        }
                    }
                }
                if (latest != null) {
                    observer.onChanged(latest)
                }
            }
        }

        val filter = LatestSuccessFilter()
        data.observe(owner, Observer(filter))
    }
}
