package app.viewmodel.callbacks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import app.paging.FeaturedUsersFactory
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.soltator.databasemanager.vivinomodels.User
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Builds a paged list of featured users. The page size is 10, and pages are fetched on a
 * five-thread pool.
 */
class PagedListViewModel : ViewModel() {
    @JvmField val results: MediatorLiveData<Any>
    @JvmField val pagedList: LiveData<PagedList<User>>
    private val executor: ExecutorService

    init {
        executor = Executors.newFixedThreadPool(5)
        val factory = FeaturedUsersFactory()
        val sourceLiveData = factory.sourceLiveData
        // results follows the load state of the newest data source the factory made.
        val transform = Transformations.switchMap(sourceLiveData) { source -> source.loadState }
        val mergedLiveData = MediatorLiveData<Any>()
        mergedLiveData.addSource(transform) { state -> mergedLiveData.value = state }
        results = mergedLiveData
        val configBuilder = PagedList.Config.Builder()
        // When prefetch distance is unset, it defaults to the page size, here 10.
        configBuilder.setPageSize(10)
        // Placeholders are off, so build() rejects a prefetch distance of zero and a maximum size
        // below pageSize + 2*prefetchDist (30 here), as the list needs.
        configBuilder.setEnablePlaceholders(false)
        val config = configBuilder.build()
        // The fixed thread pool fetches the pages; the list is delivered on the main thread.
        pagedList = LivePagedListBuilder(factory, config).setFetchExecutor(executor).build()
    }

    override fun onCleared() {
        super.onCleared()
        executor.shutdown()
    }
}
