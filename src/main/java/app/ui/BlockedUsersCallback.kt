package app.ui

import app.adapters.BlockedUsersAdapter
import com.soltator.activities.BlockedUsersActivity

class BlockedUsersCallback(
    val holder: BlockedUsersAdapter,
    val activity: BlockedUsersActivity,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // A null value is ignored. Each other value increments the counter and is handed on
        // together with the activity's lifecycle.
        val pagingData = p1 as d4.c3_2<*>?

        if (pagingData == null) {
            return
        }

        val lifecycle = activity.lifecycle
        val repository = holder.b

        val incrementAndGet = repository.g.incrementAndGet()

        tv.g_2.b(c8.a_2.z(lifecycle), null, 0, d4.k_2(repository, incrementAndGet, pagingData, null), 3)
    }
}
