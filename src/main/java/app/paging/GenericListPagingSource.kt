/*
 * Pages through a list endpoint for the Paging library. It turns each page key into an offset and
 * a fixed page size for the supplied call factory, and reports each non-null page to the optional
 * listener. Loading only moves forward, and a refresh always starts again from the first page.
 */
package app.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import retrofit2.Call
import retrofit2.awaitResponse

class GenericListPagingSource<T : Any>(
    private val loadPage: (Int, Int) -> Call<List<T>>,
    private val onLoaded: ((List<T>) -> Unit)?,
) : PagingSource<Int, T>() {

    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // Keys are page indexes; each page holds 25 items.
        val page = params.key ?: 0
        // Page 2 gives offset 50, so the call asks for items 50 to 74.
        val offset = page * 25

        return try {
            val response = loadPage(offset, 25)
            val apiResponse = response.awaitResponse()

            val data = apiResponse.body()
            val result = data?.filterNotNull()

            if (result != null) {
                onLoaded?.invoke(result)

                LoadResult.Page(
                    data = result,
                    prevKey = null,
                    nextKey = if (result.isNotEmpty()) page + 1 else null
                )
            } else {
                LoadResult.Error(throwable = Throwable("Empty Response"))
            }
        } catch (e: Exception) {
            LoadResult.Error(throwable = e)
        }
    }
}
