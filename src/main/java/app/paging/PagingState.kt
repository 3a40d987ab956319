package app.paging

import com.soltator.activities.LoadState

/**
 * Load status of a paged list: in progress, finished or failed.
 */
enum class PagingState {
    RUNNING, SUCCESSFUL, FAILED;

    /** The state as the engagement card names it. */
    fun getState(): LoadState.BooleanState = when (this) {
        RUNNING -> LoadState.BooleanState.LOADING
        SUCCESSFUL -> LoadState.BooleanState.COMPLETE
        FAILED -> LoadState.BooleanState.ERROR
    }
}
