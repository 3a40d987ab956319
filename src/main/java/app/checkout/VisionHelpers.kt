package app.checkout

import androidx.lifecycle.MutableLiveData
import app.settings.SettingsFragment2
import com.google.android.gms.tasks.Task
import com.google.android.gms.internal.mlkit_vision_common.zzae
import com.google.android.gms.internal.mlkit_vision_common.zzai
import com.stripe.android.ui.core.elements.PhoneNumberFormatter
import kotlin.jvm.internal.Intrinsics
import app.ui2.Result

class VisionHelpers : c9.e_2<Any?> {

    companion object {
        /**
         * Long.hashCode XORs the high and low 32 bits. For example, 1L hashes to 1, so the result
         * is (1 + hash) * multiplier.
         */
        @JvmStatic
        fun hashWithLong(value: Long, hash: Int, multiplier: Int): Int {
            return (value.hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun buildVisionOptions(value: Int): zzai {
            val builder = zzae()
            builder.zza(value)
            return builder.zzb()
        }

        @JvmStatic
        fun appendExceptionMessage(e: Exception, builder: StringBuilder): String {
            // A null message is appended as the text "null" by StringBuilder.
            builder.append(e.message)
            return builder.toString()
        }

        @JvmStatic
        fun concat(prefix: String, number: Int, suffix: String): String {
            return StringBuilder(prefix).append(number).append(suffix).toString()
        }

        @JvmStatic
        fun concatWithChar(first: String, second: String, suffix: Char): String {
            return StringBuilder(first).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun singletonMap(key: String, map: Map<*, *>) = cb.b_2.r0(Pair(key, map))

        @JvmStatic
        fun phoneMetadataEntry(first: String, second: String, third: String, key: String) =
            a8.d_2.j0(key, PhoneNumberFormatter.Metadata(first, second, third))

        @JvmStatic
        fun prepare(count: Number, target: s0.h_2, targetName: String, recorder: g0.g_2, key: Int) {
            count.toInt()
            // Throws with targetName in the message if target is null, before the recorder is
            // called.
            Intrinsics.checkNotNullParameter(target, targetName)
            recorder.t(key)
        }

        @JvmStatic
        fun postError(message: String?, error: Throwable?, liveData: MutableLiveData<*>) {
            // Because of erasure, the cast always succeeds at runtime. The LiveData must already
            // be meant to hold Result values for its observers.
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
            // Values outside 1 to 5 return the text "null" instead of throwing.
            return "null"
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val shortTextMaxLength: Int? = SettingsFragment2.SHORT_TEXT_MAX_LENGTH
    }
}
