package app.viewmodel.callbacks

import a20.b_2
import a20.d_2
import a20.z_2
import app.checkout.ResultUtils
import com.soltator.restmanager.vivinomodels.TopListBackend
import com.soltator.viewModels.TopListDetailsViewModel
import app.ui2.Result
import app.ui2.TopListStore

class TopListDetailsCallback(
    private val viewModel: TopListDetailsViewModel,
) : d_2<TopListBackend> {

    override fun e(call: b_2<TopListBackend>, response: z_2<TopListBackend>) {
        val topListBackend: TopListBackend? = response.b
        if (response.a() && topListBackend != null) {
            // The list is saved before it is posted, so TopListStore already holds it when
            // observers see Success.
            TopListStore.save(topListBackend)
            viewModel.topList.postValue(Result.Success(topListBackend))
        } else {
            ResultUtils.error(null, null, viewModel.topList)
        }
    }

    override fun b(call: b_2<TopListBackend>, t: Throwable) {
        val tag = viewModel.tag
        // The failure message is the throwable's message, which may be null.
        viewModel.topList.postValue(Result.Failure(t.message, t))
    }
}
