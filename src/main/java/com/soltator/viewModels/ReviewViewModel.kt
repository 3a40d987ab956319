package com.soltator.viewModels

import app.adapters.ReviewAddonsAdapter.SocialNetwork2
import analytics.Analytics
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import com.soltator.CoreApplication
import com.soltator.databasemanager.vivinomodels.LabelScan
import com.soltator.databasemanager.vivinomodels.Place
import com.soltator.databasemanager.vivinomodels.Price
import com.soltator.databasemanager.vivinomodels.UserVintage
import com.soltator.databasemanager.vivinomodels.Vintage
import com.soltator.workers.AddUpdateLocationWorker
import com.soltator.workers.RemoveLocationWorker
import app.viewmodel.callbacks.ReviewLoadTask
import app.workers.WorkRequestBuilder
import java.util.HashMap
import java.util.concurrent.Executors

/**
 * Screen state for one review. A null savedStateHandle means nothing is loaded, and every field
 * keeps its initial value.
 */
class ReviewViewModel(savedStateHandle: SavedStateHandle?) : ViewModel() {
    @JvmField
    val userVintage = MutableLiveData<UserVintage>()
    @JvmField
    val vintage = MutableLiveData<Vintage?>()
    @JvmField
    val labelScan = MutableLiveData<LabelScan?>()
    @JvmField
    val rating = MutableLiveData<Float?>()
    @JvmField
    val reviewText = MutableLiveData("")
    @JvmField
    val showNewRating = MutableLiveData<Boolean?>()
    val isSubmitting = MutableLiveData(false)
    @JvmField
    val vintageId = MutableLiveData<Long?>()
    @JvmField
    val place = MutableLiveData<Place?>()
    @JvmField
    val price = MutableLiveData<Price?>()
    @JvmField
    val selectedLabelIds = MutableLiveData<List<Long>?>(emptyList())
    @JvmField
    var initialized: Boolean = false
    @JvmField
    val actionFlags: MutableLiveData<MutableMap<SocialNetwork2, Boolean?>?> =
        MutableLiveData<MutableMap<SocialNetwork2, Boolean?>?>(HashMap<SocialNetwork2, Boolean?>())
    @JvmField
    val callback = MutableLiveData<ActionCallback?>()
    @JvmField
    val intent = MutableLiveData<Intent?>()
    @JvmField
    val canRate = MutableLiveData(true)
    @JvmField
    val isVisible = MutableLiveData(true)

    init {
        // Each instance creates its own cached pool. The load runs off the calling thread, so the
        // constructor returns before any data is set.
        val executorService = Executors.newCachedThreadPool()

        if (savedStateHandle != null) {
            val userVintageId: Long? =
                if (savedStateHandle.contains("LOCAL_USER_VINTAGE_ID")) {
                    savedStateHandle["LOCAL_USER_VINTAGE_ID"]
                } else {
                    null
                }
            val labelId: Long? =
                if (savedStateHandle.contains("local_label_id")) {
                    savedStateHandle["local_label_id"]
                } else {
                    null
                }
            val vintageId: Long? = if (savedStateHandle.contains("VINTAGE_ID")) {
                savedStateHandle["VINTAGE_ID"]
            } else {
                null
            }
            val rating: Float? = if (savedStateHandle.contains("rating")) {
                savedStateHandle["rating"]
            } else {
                null
            }
            // Unlike the other keys, a missing flag becomes false rather than null.
            val hasForcedNewRating: Boolean? = if (savedStateHandle.contains("forced_new_rating")) {
                savedStateHandle["forced_new_rating"]
            } else {
                false
            }

            // Absent ids and rating are passed as null. ReviewLoadTask receives the view model
            // itself.
            executorService.execute(
                ReviewLoadTask(
                    this, userVintageId, labelId,
                    vintageId, rating, hasForcedNewRating
                )
            )
        }
    }

    fun isChecked(socialNetwork: SocialNetwork2?): Boolean {
        // A null map, a missing key or a null entry all count as unchecked.
        return actionFlags.getValue()?.get(socialNetwork) == true
    }

    fun setActionChecked(socialNetwork: SocialNetwork2, checked: Boolean) {
        // The event is tracked even when the flags map is null and nothing gets stored.
        Analytics.getInstance()
            .trackEvent(Analytics.AnalyticsEvent.WINE_RATING_ACTION, "Type", socialNetwork.label)

        val flags = actionFlags.getValue()
        if (flags == null) {
            return
        }
        // The existing map is changed in place and the same instance is re-posted. postValue lets
        // this run from any thread.
        flags.put(socialNetwork, checked)
        actionFlags.postValue(flags)
    }

    fun updateLocation(context: Context?, userVintage: UserVintage?) {
        if (userVintage != null) {
            // This compares references, not equals. A different Place object with the same content
            // still triggers an update.
            if (userVintage.place !== place.getValue()) {
                // A null place clears scan_location_id, which sends the change down the removal
                // branch below.
                userVintage.scan_location_id = (place.getValue()?.local_id)
                userVintage.update()

                if (userVintage.scan_location_id != null) {
                    // Without a context the application's is used.
                    AddUpdateLocationWorker.enqueue(context ?: CoreApplication.getContext(), userVintage)
                } else {
                    val appContext: Context = CoreApplication.getContext()
                    val builder = WorkRequestBuilder(RemoveLocationWorker::class.java)
                    builder.queueName = "queue_1"
                    builder.addInput(userVintage)
                    val workRequest = builder.build()
                    // The unique work name is the request's first tag. APPEND queues this behind
                    // pending work with that name instead of replacing it.
                    WorkManager.getInstance(appContext).enqueueUniqueWork(
                        workRequest.tags.elementAt(0),
                        ExistingWorkPolicy.APPEND,
                        workRequest
                    ).result
                }
            }
        }
    }

    fun interface ActionCallback {
        fun onComplete()
    }
}
