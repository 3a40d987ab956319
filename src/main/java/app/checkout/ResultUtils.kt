package app.checkout

import androidx.lifecycle.MutableLiveData
import app.ui2.Result

/**
 * Posts results of background calls to the observers of a screen.
 */
object ResultUtils {

    /**
     * Posts a failure with its message and cause, either of which may be missing (null for a
     * request that failed without one). Safe to call from any thread.
     */
    @JvmStatic
    fun <T> error(message: String?, throwable: Throwable?, liveData: MutableLiveData<Result<T>>) {
        liveData.postValue(Result.Failure(message, throwable))
    }
}
