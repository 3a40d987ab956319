/*
 * Restores the vintage and the user vintage for the details screen from ids in savedStateHandle,
 * loads them from the local database and publishes them to the view model's LiveData. A VINTAGE_ID
 * loads the vintage directly and starts loadVintage on the IO dispatcher. When no vintage is
 * available, a LOCAL_USER_VINTAGE_ID can supply one through the user vintage's local_vintage. Both
 * ids are also set as Crashlytics keys. The starting values come from the LiveData's current
 * values, so when a key is missing the existing value is republished.
 */
package app.viewmodel.callbacks

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.viewModels.VintageDetailsViewModel
import soltator.database.DatabaseHelper

class LoadBundleInfoTask(private val viewModel: VintageDetailsViewModel) {

    fun run() {
        var vintage: Vintage? = viewModel.localVintage.value
        var usrVintage: UserVintage? = viewModel.userVintageUpdate.value

        val savedVintageId = viewModel.savedStateHandle.contains("VINTAGE_ID")
        val vintageIdMutableLiveData = viewModel.userVintageId
        val vintageLocalLiveData = viewModel.localVintage

        if (savedVintageId) {
            val sId =
                viewModel.savedStateHandle.get<Long?>("VINTAGE_ID")
            if (sId != null) {
                val longId = sId!!
                vintageIdMutableLiveData.postValue(longId)
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("vintageId", longId)
                val vintageDao = DatabaseHelper.getVintageDao2()
                vintage = vintageDao.load(longId)
                // The vintage is posted here and posted again at the end. The later user vintage
                // step can replace it only if this load returned null.
                vintageLocalLiveData.postValue(vintage)
                // Launches the follow-up load in the view model's scope
                viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    loadVintage(false, viewModel, longId)
                }
            }
        }

        if (viewModel.savedStateHandle.contains("LOCAL_USER_VINTAGE_ID")) {
            val sIdUserVintage: Long? = viewModel.savedStateHandle.get<Long?>("LOCAL_USER_VINTAGE_ID")
            usrVintage = DatabaseHelper.getUserVintageDao2().load(sIdUserVintage)
            // The user vintage's vintage is used only when there is still no vintage, for example
            // when VINTAGE_ID is absent and localVintage held null.
            if (usrVintage != null && vintage == null) {
                vintage = usrVintage.local_vintage
                if (vintage != null) {
                    vintageIdMutableLiveData.postValue(vintage.id)
                }
            }
            if (sIdUserVintage != null) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().setCustomKey("localUserVintageId", sIdUserVintage!!)
            }
        }

        // All three values are posted even when neither key was present. latestVintage is cast to
        // MutableLiveData so that it can be posted to.
        vintageLocalLiveData.postValue(vintage)
        viewModel.userVintageUpdate.postValue(usrVintage)
        (viewModel.latestVintage as MutableLiveData<Vintage?>).postValue(vintage)
    }
}
