/*
 * Logs the user out on an AsyncTask and wipes local session state. doInBackground empties the API
 * cache folder and calls resetSession. resetSession makes blocking server requests; clears
 * in-memory caches, preferences, cache files, config and the database; and posts LogoutResetStatus
 * events before and after that work. The weakly held listener hears onLogoutStarted before the
 * background work and onLogoutFinished after it, both on the UI thread. resetSession can also be
 * called directly, and its requests then block the caller's thread.
 */
package app.ui2

import android.content.SharedPreferences
import android.os.AsyncTask
import android.util.Log
import app.analytics.AnalyticsTracker
import app.analytics.ConfigProvider
import app.analytics.HttpClientProvider
import app.analytics.TrackerProvider
import app.checkout4.ClubDiscountHelper
import app.market.api.DataProvider
import app.holders.LogoutResetStatus
import app.ui.AccountChangePresenter
import pritaro.AdventureHelper
import network2.ApiClient
import user.util.ReviewHelper
import soltator.database.DatabaseHelper
import com.twitter.sdk.android.core.TwitterCore
import com.soltator.CoreApplication
import com.soltator.jsonModels.AcquisitionSource
import com.soltator.retrofit.SoltatorGoRestInterface
import com.soltator.startup.AnalysisInitializer
import com.soltator.workers.LoadServerDataWorker
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import java.lang.ref.WeakReference

class LogoutTask : AsyncTask<Void?, Void?, Void?> {

    /**
     * Held weakly, so a pending task does not keep the listener alive; if it has been collected,
     * its callbacks are skipped.
     */
    val listener: WeakReference<LogoutListener?>
    val restInterface: SoltatorGoRestInterface?
    val preferences: SharedPreferences?
    val skipServerLogout: Boolean
    val deleteAccount: Boolean
    
    /**
     * Plain logout: the server logout runs and the account is kept.
     */
    constructor(
        restInterface: SoltatorGoRestInterface?, preferences: SharedPreferences?,
        accountChangePresenter: AccountChangePresenter?
    ) : this(restInterface, preferences, accountChangePresenter, false, false)

    constructor(restInterface: SoltatorGoRestInterface?, preferences: SharedPreferences?,
        listener: LogoutListener?,
        skipServerLogout: Boolean, deleteAccount: Boolean) {
        this.restInterface = restInterface
        this.preferences = preferences
        this.listener = WeakReference(listener)
        this.skipServerLogout = skipServerLogout
        this.deleteAccount = deleteAccount
    }

    override fun doInBackground(vararg args : Void?) : Void? {
        clearSession()
        return null
    }

    /**
     * Clears the API cache and resets the session
     */
    fun clearSession() {
        val context = CoreApplication.getInstance()
        try {
            // Only entries directly inside api_cache are deleted, and a subfolder that still has
            // contents stays. A missing folder makes listFiles return null, which is skipped.
            val files = File(context.cacheDir, "api_cache").listFiles()
            if (files != null) {
                for (file in files) {
                    file.delete()
                }
            }
        } catch (ex: Exception) {
            Log.e("f", "Exception", ex)
        }
        // restInterface and preferences must be non-null here, because !! throws otherwise. This
        // path always cancels requests and never keeps the user id.
        resetSession(
            EntryPointAccessors.fromApplication(CoreApplication.getInstance(), TrackerProvider::class.java).tracker,
            restInterface!!,
            preferences!!,
            true,
            skipServerLogout,
            deleteAccount,
            false
        )
    }

    companion object {
        @JvmStatic
        fun deleteRecursively(file: File?) {
            // Deletes every regular file in the tree but leaves the directories, including file
            // itself, in place; file must be non-null.
            if (file!!.exists()) {
                val files = file.listFiles()
                if (files != null) {
                    for (child in files) {
                        if (child.isDirectory()) {
                            deleteRecursively(child)
                        } else {
                            child.delete()
                        }
                    }
                }
            }
        }

        @JvmStatic
        fun resetSession(
            tracker: AnalyticsTracker, restInterface: SoltatorGoRestInterface,
            preferences: SharedPreferences?,
            cancelRequests: Boolean,
            skipServerLogout: Boolean, deleteAccount: Boolean, keepUserId: Boolean
        ) {
            // The push token is read and unregistered first, while the preferences still hold it;
            // a failed request is only logged.
            val pushToken = preferences!!.getString("push_token", null)
            if (pushToken != null) {
                try {
                    restInterface.deletePushToken(pushToken).execute()

                } catch (ex: Exception) {
                    Log.e("k1", "Exception", ex)
                }
            }

            // LogoutResetStatus(1) here and LogoutResetStatus(2) at the end bracket the whole reset.
            org.greenrobot.eventbus.EventBus.getDefault().post(LogoutResetStatus(1))
            val reviewCache = ReviewHelper.cache
            // Each shared collection is cleared while holding its own monitor, so the clear cannot
            // overlap with other code synchronized on that object.
            synchronized(reviewCache) {
                reviewCache.map.clear()
            }
            val carts = CartManager.carts
            synchronized(carts) {
                carts.clear()
            }
            OnboardingHelper.shown = false
            ClubDiscountHelper.acquisitionSource = AcquisitionSource.ORGANIC
            // When asked to, every queued and running OkHttp call is cancelled and the API client
            // is reset; the synchronous requests below are sent after this.
            if (cancelRequests) {
                val httpClientProvider = EntryPointAccessors.fromApplication(
                    CoreApplication.getInstance(), HttpClientProvider::class.java
                )
                val okHttpClient = httpClientProvider.httpClient
                val dispatcher = okHttpClient.dispatcher
                dispatcher.queuedCalls().size
                dispatcher.runningCalls().size
                okHttpClient.connectionPool.connectionCount()
                dispatcher.cancelAll()
                ApiClient.reset()
            }

            LoadServerDataWorker.Scheduler.expireUpdateTimes(preferences)

            TwitterCore.getInstance().sessionManager.clearActiveSession()

            tracker.reset()
            // The device uuid and user id are read before any clear. The uuid is written back at
            // the end in both branches. The id, 0 if absent, is sent to deleteUser or restored
            // when keepUserId is set.
            val uuid = CoreApplication.getDeviceUuid(preferences)
            val userId = preferences.getLong("userId", 0L)

            if (deleteAccount) {
                try {
                    restInterface.deleteUser(userId).execute()

                } catch (ex: Exception) {
                    Log.e("k1", "Exception", ex)
                }
                // Each edit() is applied on its own; apply() updates the in-memory values at once,
                // so the put that follows lands after the clear.
                preferences.edit().clear().apply()
                preferences.edit().putBoolean("account_deleted", true).apply()
            } else {
                if (!skipServerLogout) {
                    try {
                        restInterface.logout().execute()
                    } catch (ex: Exception) {
                        Log.e("k1", "Exception", ex)
                    }
                }
                // The e-mail, the profile_modified flag and the tweak overrides are captured
                // before the clear; only the flag and the overrides are written back.
                val email = preferences.getString("prefs_email", null)
                val profileModified = preferences.getBoolean("profile_modified", false)

                val provider = EntryPointAccessors.fromApplication(
                    CoreApplication.getInstance(), DataProvider::class.java
                )
                val source: TweaksOverrideStore = provider.source()
                val map: Map<String, String> = source.getOverrides()

                preferences.edit().clear().apply()
                preferences.edit().putBoolean("profile_modified", profileModified).apply()

                if (keepUserId) {
                    preferences.edit().putLong("userId", userId).apply()
                }

                source.saveOverrides(map)

                // Keep a dummy uuid entry for this e-mail
                if (email != null &&
                    email.contains("@company.example")
                ) {
                    preferences.edit().putString("uuid$email", "dummy").apply()
                }
            }

            preferences.edit().putString("device_uuid", uuid).apply()
            // The thumbnail and CacheFiles directories lose their files but keep their folder
            // structure.
            deleteRecursively(File(CoreApplication.getInstance().getCacheDir().toString() + "/Wines/Thumbs/"))
            deleteRecursively(File(CacheFiles.getCacheDir()))

            val configProvider = EntryPointAccessors.fromApplication(
                CoreApplication.getInstance(), ConfigProvider::class.java
            )
            val config = configProvider.getConfig()
            config.clear()

            DatabaseHelper.beginNonExclusiveTransaction()
            DatabaseHelper.deleteAllData()
            DatabaseHelper.setTransactionSuccessful()
            DatabaseHelper.endTransaction()

            val adventureHelper = AdventureHelper.getInstance()
            synchronized(adventureHelper) {
                adventureHelper.entries.clear()
            }
            // Smart ordering is rebuilt only after the database and preferences are cleared, so it
            // starts from the emptied state.
            SmartOrderWeights.initSmartOrdering(
                DatabaseHelper.getInstance().daoSession,
                preferences
            )
            // Posted after every local reset step above has run; the user analysis is sent after
            // this.
            org.greenrobot.eventbus.EventBus.getDefault().post(LogoutResetStatus(2))

            AnalysisInitializer().sendUserAnalysis(CoreApplication.getInstance())
        }
    }

    /**
     * Runs on the UI thread before doInBackground.
     */
    override fun onPreExecute() {
        val listener = this.listener.get()
        if (listener != null) {
            listener.onLogoutStarted()
        }
    }

    /**
     * Runs on the UI thread after doInBackground returns.
     */
    override fun onPostExecute(result: Void?) {
        val listener = this.listener.get()
        if (listener != null) {
            listener.onLogoutFinished()
        }
    }

    interface LogoutListener {
        fun onLogoutStarted()
        fun onLogoutFinished()
    }
}
