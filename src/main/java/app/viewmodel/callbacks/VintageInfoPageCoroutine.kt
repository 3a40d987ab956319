/*
 * Resolves which vintage the details screen shows and posts it, loaded from the local database, to
 * matchedVintage. A VINTAGE_ID in the saved state wins; otherwise the id comes from the local
 * vintage of the user vintage named by LOCAL_USER_VINTAGE_ID.
 */
package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

class VintageInfoPageCoroutine(
    private val viewModel: VintageDetailsViewModel,
) {

    suspend fun vintageInfoPage() {
        var vintageId: Long? = viewModel.savedStateHandle.get<Any?>("VINTAGE_ID") as Long?
        if (vintageId == null) {
            val userVintageId =
                viewModel.savedStateHandle.get<Any?>("LOCAL_USER_VINTAGE_ID") as Long?
            val userVintage: UserVintage? =
                DatabaseHelper.getUserVintageDao2().load(userVintageId)
            // If neither source yields an id, vintageId stays null and is still passed to load.
            if (userVintage != null && userVintage.local_vintage != null) {
                vintageId = userVintage.local_vintage.id
            }
        }

        viewModel.matchedVintage.postValue(DatabaseHelper.getVintageDao2().load(vintageId))
    }
}
