/*
 * Adapts one target object to two listener interfaces: it marks article paging as failed, or
 * closes the winery activity.
 */
package app.viewmodel.callbacks

import app.paging.PagingState
import com.lapism.searchview.SearchView
import com.soltator.usercorrections.activities.ChangeWineryActivityImpl
import com.soltator.viewModels.EditorialArticleViewModel

class WrappedActionListener(private val target: Any) : SearchView.OnMenuClickListener, EditorialArticleViewModel.FailureCallback {
    /**
     * Each method casts target on every call. target must be of the matching type, or a
     * ClassCastException is thrown.
     */
    override fun onFailure() = (target as EditorialArticleViewModel).stateLiveData.postValue(PagingState.FAILED)
    override fun onMenuClick() = (target as ChangeWineryActivityImpl).supportFinishAfterTransition()
}
