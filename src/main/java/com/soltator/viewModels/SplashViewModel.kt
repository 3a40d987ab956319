/*
 * Runs start-up work once per splash view model and then chooses a route. Creation records
 * first-launch analytics, stamps a notification cutoff time, and queues language-list and
 * market-setting refreshes. When a positive userId is stored, it also starts cart, subscription,
 * median price, user segment, startup-job and signal-type loads, plus a counted statistics sync.
 * Saved state then picks the path: an upgrade flag hands off to routeAfterUpgrade, otherwise the
 * locale may set startPageIndex and languageChecked is passed on. Outcomes are exposed through the
 * LiveData fields.
 */
package com.soltator.viewModels

import app.analytics.AnalyticsTracker
import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.window.layout.d_2
import androidx.work.Data
import com.soltator.CoreApplication
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.workers.ConnectedWorker
import com.soltator.workers.FetchUserSegmentsWorker
import com.soltator.workers.LoadBingSupportedLanguageWorker
import com.birbit.android.jobqueue.JobManager
import app.jobs.SyncUserStatisticsJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui2.CartManager
import network2.ApiClient
import sytavik.PlusSubscriptionRepositoryImpl
import prefs.PreferenceUtils
import startup.UserStartupJob
import app.campaign.MarketSettingsManager
import app.campaign.SignalManager
import app.campaign.SignalTypesCallback
import app.usecase.PlusSubscriptionUseCase
import app.viewmodel.callbacks.MedianBottlePriceCoroutine
import app.viewmodel.callbacks.UpdateUserInfoCoroutine

/**
 * jobManager is only a constructor parameter, not a property, so init can use it but
 * routeAfterUpgrade cannot.
 */
internal class SplashViewModel(state: SavedStateHandle, private val sharedPreferences: SharedPreferences, jobManager: JobManager, val tracker: AnalyticsTracker, val api: SoltatorGoRestInterface) : ViewModel() {
    val preferences: SharedPreferences get() = sharedPreferences
    /** Posted when the user info has been refreshed after an upgrade that removed data. */
    val loading: MutableLiveData<Void> = MutableLiveData<Void>()
    /**
     * Within this class only routeAfterUpgrade sets it, and only to MainActivity.
     */
    val destination: MutableLiveData<Destination> = MutableLiveData<Destination>()
    val startPageIndex: MutableLiveData<Int> = MutableLiveData<Int>()
    val languageChecked: MutableLiveData<Void> = MutableLiveData<Void>()
    val dataMigrated: MutableLiveData<Void> = MutableLiveData<Void>()

    enum class Destination {
        OOTBActivity, SiSuActivity, NewProfileActivity, LoginExpiredDialog, LoadUserSettings, GetStartedWithApp, MainActivity, Nothing
    }

    init {
            // The flag is stored only after the property is sent, so a first launch while offline
            // leaves it unset and the next online launch sends it.
            if (app.ui.AppUtils.isNetworkConnected() && !sharedPreferences.getBoolean("GA_SplashScreen", false)) {
                tracker.setSuperProperty("First launch", "First launch")
                PreferenceUtils.putBoolean2(sharedPreferences, "GA_SplashScreen", true)
            }

        // Zero means the value was never stored, so the first launch's time is kept and later
        // launches leave it unchanged.
        if (sharedPreferences.getLong("notification_cutoff_date", 0) == 0L) {
            sharedPreferences.edit().putLong("notification_cutoff_date", System.currentTimeMillis()).apply()
        }

        ConnectedWorker.enqueueReplace("LoadBingSupportedLanguageWorker", LoadBingSupportedLanguageWorker::class.java)
        MarketSettingsManager.refreshMarketSettings()

        if (sharedPreferences.getLong("userId", 0) > 0) {
            CartManager.fetchCarts(null)
            val plusRepo = PlusSubscriptionRepositoryImpl(api)
            val useCase = PlusSubscriptionUseCase(plusRepo, sharedPreferences)
            useCase.refreshPlusSubscription(Dispatchers.Default)
            viewModelScope.launch(Dispatchers.Default) {
                MedianBottlePriceCoroutine(this@SplashViewModel).determineMedianBottlePrice()
            }
            // The worker's user id comes from CoreApplication.getCurrentUserId(), not from the preference
            // checked above.
            val data = Data
                .Builder()
                .putLong("user_id", CoreApplication.getCurrentUserId())
                .build()

            // REPLACE cancels any pending work under this name, so only the newest request,
            // carrying the current user id, runs.
            ConnectedWorker.enqueue("queue_user_segments", data, FetchUserSegmentsWorker::class.java, androidx.work.ExistingWorkPolicy.REPLACE)
            jobManager.addJobInBackground(UserStartupJob())
            val signalManager = SignalManager.getInstance()
            val signalTypesCall = ApiClient.getInstance().goSoltatorRestInterface.getSignalTypes()
            // enqueue returns at once and the callback arrives later, so loadSignalTypes runs
            // before the remote result is delivered.
            signalTypesCall.enqueue(SignalTypesCallback(signalManager))
            SignalManager.getInstance().loadSignalTypes()

            // Counts launches with a stored user. A read of 0 to 9 just stores one more, and a
            // read of 10 or more queues the sync and resets to 0. From 0, launches one to ten
            // write 1 to 10 and the eleventh syncs.
            val integrityCheckCount = sharedPreferences.getInt("Integrity_check", 0)
            if (integrityCheckCount >= 10) {
                jobManager.addJobInBackground(SyncUserStatisticsJob())
                sharedPreferences.edit().putInt("Integrity_check", 0).apply()
            } else {
                sharedPreferences.edit().putInt("Integrity_check", integrityCheckCount + 1).apply()
            }

        }

        // get returns Boolean?, so a missing key takes the else branch like false; a missing
        // REMOVE_DATA also counts as false.
        when (state.get<Boolean>("SPLASH_UPGRADING")) {
            true -> {
                val removeData = state.get<Boolean>("REMOVE_DATA")
                routeAfterUpgrade(removeData ?: false)
            }
            else -> {
                    val locale = ApiClient.getLocale()
                    // Matches language or country case-insensitively, so fr_CA and en_FR both open
                    // at page 0; other locales leave startPageIndex with no value.
                    if ("fr".equals(locale.language, true) || "fr".equals(locale.country, true)) {
                        startPageIndex.value = 0
                    }

                d_2.E0(languageChecked)
            }
        }
    }

    /**
     * Checked in order: the mere presence of start_main_activity wins whatever its value, then
     * removeData, then the default. Each call takes exactly one branch.
     */
    fun routeAfterUpgrade(removeData: Boolean) {
        when {
            sharedPreferences.contains("start_main_activity") -> {
                destination.value = Destination.MainActivity
            }
            removeData -> {
                viewModelScope.launch(Dispatchers.Default) {
                    UpdateUserInfoCoroutine(this@SplashViewModel).updateUserInfo()
                }
            }
            else -> {
                d_2.E0(dataMigrated)
            }
        }
    }
}
