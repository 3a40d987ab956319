/*
 * Acts as a completion listener that ignores the result, and offers static helpers: a hash
 * combiner, string builders, a one-entry map, a status-code mapper and postError. postError posts
 * Result.Failure to any MutableLiveData whatever its type argument, and
 * AddressSearchListenerAdapter uses it to report search errors.
 */
package app.checkout

import androidx.lifecycle.MutableLiveData
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import app.ui2.Result

class VisionHelpers : OnCompleteListener<Void> {

    companion object {
        @JvmStatic
        fun hashWithLong(value: Long, hash: Int, multiplier: Int): Int {
            // For 5L with hash 2 and multiplier 31 this gives (5 + 2) * 31 = 217; overflow wraps.
            return (value.hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun appendExceptionMessage(e: Exception, builder: StringBuilder): String {
            // A null message is appended as the text "null".
            builder.append(e.message)
            return builder.toString()
        }

        @JvmStatic
        fun concatWithInt(prefix: String, number: Int, suffix: String): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun concatWithChar(first: String, second: String, suffix: Char): String {
            return StringBuilder(first).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun singletonMap(key: String, map: Map<*, *>) = mapOf(Pair(key, map))

        @JvmStatic
        fun postError(message: String?, error: Throwable?, liveData: MutableLiveData<*>) {
            // The cast is unchecked, so the LiveData's element type is never verified; its
            // observers receive a Result.Failure.
            @Suppress("UNCHECKED_CAST")
            (liveData as MutableLiveData<Any?>).postValue(Result.Failure(message, error))
        }

        @JvmStatic
        fun registrationStatusName(value: Int): String {
            if (value == 1) {
                return "ATTEMPT_MIGRATION"
            }
            if (value == 2) {
                return "NOT_GENERATED"
            }
            if (value == 3) {
                return "UNREGISTERED"
            }
            if (value == 4) {
                return "REGISTERED"
            }
            if (value == 5) {
                return "REGISTER_ERROR"
            }
            // Values outside 1 to 5 give the text "null".
            return "null"
        }
    }

    override fun onComplete(task: Task<Void>) {
        // The in-app review flow reports no outcome that the app acts on.
    }
}
