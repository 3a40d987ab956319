/*
 * Requests a vintage's details by id, passing the stored pref_key_state preference or null when it
 * is unset. enqueue returns at once, and VintageDetailsCallback handles the reply.
 */
package app.viewmodel.callbacks

import com.soltator.retrofit.TopListInclude
import com.soltator.viewModels.VintageDetailsViewModel

suspend fun VintageDetailsContinuation(
    viewModel: VintageDetailsViewModel,
    vintageId: Long,
) = viewModel.api.getVintageDetails(
            vintageId.toString(),
        true,
        TopListInclude.basic,
        false,
            null,
            null,
            viewModel.sharedPreferences.getString("pref_key_state", null)
    ).enqueue(VintageDetailsCallback(viewModel))
