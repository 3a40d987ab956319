/*
 * Emits values into a CoroutineLiveData: each emit runs on the main dispatcher, without a
 * redispatch when already on it, and clears the source before setting the value.
 */
package androidx.lifecycle

import android.annotation.SuppressLint
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LiveDataScopeImpl<T>(
    val target: CoroutineLiveData<T>,
    context: CoroutineContext
) : LiveDataScope<T> {

    val context = context + Dispatchers.Main.immediate

    @SuppressLint("NullSafeMutableLiveData")
    override suspend fun emit(value: T) = withContext(context) {
        target.clearSource()
        target.setValue(value)
    }
}
