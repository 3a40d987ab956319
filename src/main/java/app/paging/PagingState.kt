package app.paging

/**
 * Load status of a paged list: in progress, finished or failed.
 */
enum class PagingState {
    RUNNING, SUCCESSFUL, FAILED
}
