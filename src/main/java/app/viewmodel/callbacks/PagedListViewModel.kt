package app.viewmodel.callbacks

import androidx.compose.ui.platform.n2_2
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import app.paging.FeaturedUsersFactory
import androidx.paging.PagedList
import androidx.paging.SuspendingPagingSourceFactory
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Builds a paged list of featured users. The page size is 10, and pages are fetched on a
 * five-thread pool.
 */
class PagedListViewModel : ViewModel() {
    val results: MediatorLiveData<Any>
    val pagedList: d4.d1_2<*, *>

    init {
        val executor: ExecutorService = Executors.newFixedThreadPool(5)
        val factory = FeaturedUsersFactory()
        val sourceLiveData = factory.sourceLiveData
        val transform = androidx.room.b_2(2)
        val mergedLiveData = MediatorLiveData<Any>()
        mergedLiveData.addSource(sourceLiveData, androidx.lifecycle.e1_2(transform, mergedLiveData))
        results = mergedLiveData
        val configBuilder = PagedList.Config.Builder()
        // When prefetch distance is unset (negative), it defaults to the page size, here 10.
        configBuilder.a = 10
        if (configBuilder.b < 0) {
            configBuilder.b = configBuilder.a
        }
        val prefetchDistance = configBuilder.b
        // A prefetch distance of zero is rejected, because the config below passes false as its
        // last argument.
        if (prefetchDistance == 0) {
            throw IllegalArgumentException("Placeholders and prefetch are the only ways to trigger loading of more data in the PagedList, so either placeholders must be enabled," +
                    " or prefetch distance must be > 0.")
        }
        val maxSize = configBuilder.c
        // With pageSize 10 and prefetch 10, maxSize must be Int.MAX_VALUE or at least 10 + 2*10 =
        // 30.
        if (maxSize != Int.MAX_VALUE && maxSize < configBuilder.a + (prefetchDistance * 2)) {
            throw IllegalArgumentException("Maximum size must be at least pageSize + 2*prefetchDist, pageSize=" + configBuilder.a + ", prefetchDist=" + configBuilder.b + ", maxSize=" + configBuilder.c)
        }
        val config = PagedList.Config(
            configBuilder.a,
            prefetchDistance,
            configBuilder.a,
            maxSize,
            false
        )
        val scope = tv.c1_2.a
        // Default fetch dispatcher, replaced by the fixed thread pool below
        n2_2.S(k.a_2.j)
        // One dispatcher wraps the executor and is shared by the source factory and the list.
        val fetchDispatcher = n2_2.S(executor)
        val pagingSourceFactory = SuspendingPagingSourceFactory(fetchDispatcher, d4.d0_2(fetchDispatcher, factory))
        pagedList = d4.d1_2(scope, config, pagingSourceFactory, n2_2.S(k.a_2.i), fetchDispatcher)
    }
}
