/*
 * Picks the grape list to show for a vintage and posts it with the resolved id, vintage and user
 * vintage. The sources are tried in order: the user vintage's local corrections, then the
 * vintage's own grapes, then its local wine's grapes. When none applies, the passed grapes are
 * kept.
 */
package app.viewmodel.callbacks

import com.soltator.databasemanager.vivinomodels.Grape
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

internal suspend fun setGrapes(userVintage: UserVintage?, vintage: Vintage?, vintageId: Long, grapes: List<Grape>, userVintageId: Long?, viewModel: VintageDetailsViewModel) {
    var userVintage = userVintage
    var vintage = vintage
    var id = vintageId
    var grapes = grapes
    // A missing user vintage is loaded by userVintageId; if that is null, userVintage stays null.
    if (userVintage == null) {
        userVintage =
            userVintageId?.let { DatabaseHelper.getUserVintageDao2().load(it) }
    }
    // Grapes from the user vintage's local corrections take precedence
    if (userVintage?.local_corrections?.grapeList?.isNotEmpty() == true) {
        userVintage.local_corrections.resetGrapeList()
        grapes = userVintage.local_corrections.grapeList
    } else {
        if (vintage == null) {
            // no vintage was passed, so load it from the database
            vintage = DatabaseHelper.getVintageDao2().load(id)
            if (vintage != null) {
                id = vintage.id
            }
        }
        if (vintage != null) {
            vintage?.resetGrapeList()
            grapes = vintage?.grapeList!!
            if (grapes.isNotEmpty()) {
                // sponsoredFlag is posted only when the vintage has its own grapes; nothing here
                // posts false.
                viewModel.sponsoredFlag.postValue(true)
            } else {
                // fall back to the grapes of the vintage's local wine
                if (vintage?.local_wine != null) {
                    vintage?.local_wine?.resetGrapeList()
                    // With no local wine, grapes stays the vintage's empty list. For example, a
                    // vintage with no grapes and no local wine posts an empty list, not the passed
                    // grapes.
                    grapes = vintage?.local_wine!!.grapeList
                }
            }
        }
    }
    // All four values are posted on every path, even when vintage or userVintage is null.
    viewModel.userVintageId.postValue(id)
    viewModel.localVintage.postValue(vintage)
    viewModel.userVintageUpdate.postValue(userVintage)
    viewModel.grapes.postValue(grapes)
}
