/*
 * Keeps the user's Plus subscription in SharedPreferences and reads it back.
 * pickActiveSubscription chooses one subscription from a list and passes it, or null, to
 * saveSubscription. saveSubscription writes a boolean flag and the subscription as Gson JSON, and
 * loadSubscription in the companion parses that JSON again. refreshPlusSubscription fetches
 * subscriptions on a caller-chosen dispatcher and feeds a successful body into the same
 * pick-and-save path. getSubscriptionPlan is separate from this stored state: it returns the first
 * plan of the first list the mapped flow emits.
 */
package app.usecase

import android.content.SharedPreferences
import com.google.gson.GsonBuilder
import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.jsonModels.PlusSubscriptionStatus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import app.ui2.Result
import sytavik.PlusSubscriptionRepository
import sytavik.PlusSubscriptionRepositoryImpl
import util.DateUtils2

class PlusSubscriptionUseCase(
    repository: PlusSubscriptionRepositoryImpl,
    val sharedPreferences: SharedPreferences
) {

    val repository: PlusSubscriptionRepository = repository

    /**
     * Errors in the mapped flow are handled by SubscriptionPlanFallback(null). An empty flow or an
     * empty first list gives null.
     */
    suspend fun getSubscriptionPlan(languageCode: String): PlusSubscriptionPlan? =
        SubscriptionPlanMapper(repository.getSubscriptionPlans(languageCode))
            .catch(SubscriptionPlanFallback(null))
            .firstOrNull()
            ?.firstOrNull()

    fun pickActiveSubscription(subscriptions: List<PlusSubscription>?): PlusSubscription? =
        subscriptions?.filter {
            // A subscription qualifies if its status name equals ACTIVE, ignoring case, or if its
            // validUntil is in the future. A null status or a null date counts as not qualifying.
            it.status?.name?.equals(PlusSubscriptionStatus.ACTIVE.name, ignoreCase = true) == true
                    || it.validUntil?.let { validUntil -> DateUtils2.isInFuture(validUntil) } == true
        }?.firstOrNull().also { saveSubscription(it) }

    /**
     * Asks for the user's subscriptions on the dispatcher and saves the active one; a failed
     * request keeps what is saved.
     */
    fun refreshPlusSubscription(dispatcher: CoroutineDispatcher) {
        CoroutineScope(dispatcher).launch {
            // Only the first emission is read. An empty flow gives null, which is not Success, so
            // nothing is saved.
            val result = repository.getSytaVik().firstOrNull()
            if (result is Result.Success) {
                pickActiveSubscription(result.body)
            }
        }
    }

    /** Saves the subscription that a purchase returned; null clears the saved one. */
    fun updateSubscription(subscription: PlusSubscription?) {
        saveSubscription(subscription)
    }

    /**
     * Each edit is applied asynchronously in call order. A non-null subscription sets the flag to
     * true and stores its JSON under the plan key.
     */
    fun saveSubscription(subscription: PlusSubscription?) {
        sharedPreferences.edit()
            .putBoolean(PREF_KEY_PLUS_SUBSCRIBER_STATUS, subscription != null)
            .apply()
        if (subscription != null) {
            sharedPreferences.edit()
                .putString(
                    PREF_KEY_PLUS_SUBSCRIPTION_PLAN,
                    GsonBuilder().create().toJson(subscription)
                )
                .apply()
        } else {
            // The false flag written just above is removed again, so later reads fall back to
            // whatever default the reader passes.
            sharedPreferences.edit().remove(PREF_KEY_PLUS_SUBSCRIBER_STATUS).apply()
            sharedPreferences.edit().remove(PREF_KEY_PLUS_SUBSCRIPTION_PLAN).apply()
        }
    }

    companion object {
        /**
         * loadSubscription reads the same keys, so renaming them makes previously saved
         * subscriptions unreadable.
         */
        private const val PREF_KEY_PLUS_SUBSCRIBER_STATUS = "soltator_plus_subscriber_status"
        private const val PREF_KEY_PLUS_SUBSCRIPTION_PLAN = "soltator_plus_subscription_plan"

        /** Same as loadSubscription. */
        @JvmStatic
        fun getSubscription(sharedPreferences: SharedPreferences): PlusSubscription? =
            loadSubscription(sharedPreferences)

        /**
         * A missing key hands null to Gson, which returns null. A parse failure is caught and also
         * yields null.
         */
        @JvmStatic
        fun loadSubscription(sharedPreferences: SharedPreferences): PlusSubscription? {
            var subscription: PlusSubscription? = null
            try {
                subscription = GsonBuilder().create().fromJson(
                    sharedPreferences.getString(PREF_KEY_PLUS_SUBSCRIPTION_PLAN, null),
                    PlusSubscription::class.java
                )
            } catch (e: Exception) {
                e.message
            }
            return subscription
        }
    }
}
