/*
 * Declares two flow-returning queries, plans for a given locale and PlusSubscription entries, each
 * wrapping its list in Result.
 */
package sytavik

import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import kotlinx.coroutines.flow.Flow
import app.ui2.Result

interface PlusSubscriptionRepository{
    fun getSubscriptionPlans(locale: String): Flow<Result<List<PlusSubscriptionPlan>>>

    fun getSytaVik() : Flow<Result<List<PlusSubscription>>>
}
