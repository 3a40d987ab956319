/*
 * Supplies the UI executor to the component framework through create, and carries static helpers
 * that other code calls directly: integer-to-name mappers, hash combiners of the form (hashCode +
 * hash) * multiplier, StringBuilder appenders, a map writer and a response-success check. The
 * helpers keep no state of their own, so they can be called in any order.
 */
package app.checkout

import com.google.android.gms.internal.mlkit_common.zzbh
import com.google.android.gms.internal.mlkit_common.zzbl
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.concurrent.UiExecutor
import java.util.concurrent.ScheduledExecutorService
import kotlin.jvm.internal.Intrinsics

class ComponentRegistrar : ComponentFactory<Any> {

    companion object {
        @JvmStatic
        fun scopeName(value: Int): String {
            // Maps 1 to "Customer" and 2 to "All"; any other value, such as 0, throws
            // NullPointerException instead of returning.
            if (value == 1) {
                return "Customer"
            }
            if (value != 2) {
                throw NullPointerException()
            }
            return "All"
        }

        @JvmStatic
        fun hashWithFloat(value: Float, hash: Int, multiplier: Int): Int {
            // The float's hashCode follows its bit pattern; Int overflow in the sum or the product
            // wraps silently.
            return (value.hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun hashWithPackedLong(value: Long, hash: Int, multiplier: Int): Int {
            // Long.hashCode folds the high and low 32 bits, so 5L with hash 2 and multiplier 31
            // gives (5 + 2) * 31 = 217.
            return (value.hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun hashWithString(value: String, hash: Int, multiplier: Int): Int {
            // Example: "a" hashes to 97, so hash 1 and multiplier 31 give 98 * 31 = 3038.
            return (value.hashCode() + hash) * multiplier
        }

        @JvmStatic
        fun buildCommonOptions(value: Int): zzbl {
            val builder = zzbh()
            builder.zza(value)
            return builder.zzb()
        }

        @JvmStatic
        fun appendSize(collection: Collection<*>, builder: StringBuilder): String {
            // Returns the builder's whole content, not only the size, and the builder keeps the
            // appended text: "n=" with three items becomes "n=3".
            builder.append(collection.size)
            return builder.toString()
        }

        @JvmStatic
        fun appendException(e: Exception, builder: StringBuilder): String {
            builder.append(e.toString())
            return builder.toString()
        }

        @JvmStatic
        fun concat(first: String, second: String): String {
            return StringBuilder(first).append(second).toString()
        }

        @JvmStatic
        fun appendWithSuffix(builder: StringBuilder, text: String, suffix: Char): String {
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun putEntry(first: Int, second: Int, item: Any?, map: HashMap<Int?, Any?>, key: Int?) {
            // Replaces any value already stored under key; a HashMap also accepts a null key.
            map[key] = e00.p_2(first, second, item)
        }

        @JvmStatic
        fun isSuccessfulResponse(call: retrofit2.Call<*>?, callName: String, response: retrofit2.Response<*>?, responseName: String): Boolean {
            // Both checks run before the response is read, call first, so a null call fails with
            // callName in the message even when the response is present.
            Intrinsics.checkNotNullParameter(call, callName)
            Intrinsics.checkNotNullParameter(response, responseName)
            return response!!.isSuccessful
        }

        @JvmStatic
        fun frameTypeName(value: Int): String {
            if (value == 1) {
                return "CONTINUOUS"
            }
            if (value == 2) {
                return "TEXT"
            }
            if (value == 3) {
                return "BINARY"
            }
            if (value == 4) {
                return "PING"
            }
            if (value == 5) {
                return "PONG"
            }
            // Unlike frameTypeLabel, values outside 1 to 6 throw NullPointerException here instead
            // of yielding a label.
            if (value != 6) {
                throw NullPointerException()
            }
            return "CLOSING"
        }

        @JvmStatic
        fun frameTypeLabel(value: Int): String {
            if (value == 1) {
                return "CONTINUOUS"
            }
            if (value == 2) {
                return "TEXT"
            }
            if (value == 3) {
                return "BINARY"
            }
            if (value == 4) {
                return "PING"
            }
            if (value == 5) {
                return "PONG"
            }
            if (value == 6) {
                return "CLOSING"
            }
            // Values outside 1 to 6 give the four-letter text "null", not a null reference.
            return "null"
        }

        @JvmStatic
        fun usageLabel(value: Int): String {
            if (value == 1) {
                return "InMeasureBlock"
            }
            if (value == 2) {
                return "InLayoutBlock"
            }
            if (value == 3) {
                return "NotUsed"
            }
            return "null"
        }
    }

    override fun create(container: ComponentContainer): Any {
        // Loading the class makes sure the registrar's statics (its executors) are initialized; the fields are package-private.
        Class.forName(ExecutorsRegistrar::class.java.name)
        // The container is never read; every call returns the same UiExecutor.INSTANCE.
        return UiExecutor.INSTANCE
    }
}
