/*
 * Serves both subscription queries by running a blocking Retrofit call inside a flow, once per
 * collection. A successful response with a body is emitted as Success. Otherwise a Failure carries
 * the raw HTTP status message, and catch turns any exception thrown upstream into a Failure that
 * holds the throwable. flowOn runs that work on Dispatchers.Default.
 */
package sytavik

import com.soltator.jsonModels.PlusSubscription
import com.soltator.jsonModels.PlusSubscriptionPlan
import com.soltator.retrofit.SoltatorGoRestInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.ui2.Result

class PlusSubscriptionRepositoryImpl(private val api: SoltatorGoRestInterface): PlusSubscriptionRepository{

    /**
     * flowOn changes only the upstream context, so collectors keep their own dispatcher.
     */
    private val dispatcher = Dispatchers.Default
    private val TAG = PlusSubscriptionRepositoryImpl::class.java.simpleName
    override fun getSubscriptionPlans(locale: String): Flow<Result<List<PlusSubscriptionPlan>>> {
        // execute() blocks the calling thread, so the flow runs through flowOn
        // together with the default dispatcher.
        return flow {
            val response = api.getPlusSubscriptionPlans(locale).execute()
            // A successful status with a null body falls into the failure branch, so Success never
            // holds null.
            if (response.isSuccessful && response.body() != null) {
                val subscriptionPlans = response.body()
                subscriptionPlans.toString()
                emit(Result.Success(subscriptionPlans!!))

            } else {
                emit(Result.Failure("Something went wrong error: " + response.raw().message, null))
            }
        }.catch { e ->
            e.message
            // catch sees only upstream errors, such as an IOException from execute(), not ones
            // thrown by the collector.
            emit(Result.Failure("\uD83D\uDE33 Something went wrong error: " + e.message, e))
        }.flowOn(dispatcher)
    }

    override fun getSytaVik(): Flow<Result<List<PlusSubscription>>> {

        return flow {
            val response = api.sytaVik.execute()
            if (response.isSuccessful && response.body() != null) {
                val subscriptions = response.body()
                subscriptions.toString()
                emit(Result.Success(subscriptions!!))
            } else {
                // Here a non-success response is reported as having no active subscription.
                emit(Result.Failure("Skipping!! No active subscription available, error: ${response.raw().message}", null))
            }
        }.catch { e ->
            e.message
            emit(
                Result.Failure(
                    "\uD83D\uDE33 Something went wrong while fetching plus subscription, error: ${e.message}",
                    e
                )
            )
        }.flowOn(dispatcher)
    }
}
