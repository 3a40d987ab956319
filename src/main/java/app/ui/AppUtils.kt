/*
 * Stateless helpers in one object with no fields: name and status mappings that throw on unknown
 * input, offset readers, StringBuilder concatenation, collection factories, null-argument checks
 * and SharedPreferences writes, each working only on its arguments.
 */
package app.ui

import android.content.SharedPreferences
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView
import app.grid.IntGrid
import app.inject.Binding
import app.runtime.Constants
import app.runtime.Data
import app.runtime.Metadata
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import org.bouncycastle.jcajce.provider.config.ConfigurableProvider
import soltator.web.app.R

object AppUtils {
    /**
     * Matching is exact and case-sensitive, so "auto" throws IllegalArgumentException, while null
     * throws NullPointerException before any comparison.
     */
    fun compactionFromName(name: String?): Int {
        if (name == null) {
            throw NullPointerException("Name is null")
        } else {
            if (name.equals("AUTO")) {
                return 1
            } else if (name.equals("TEXT")) {
                return 2
            } else if (name.equals("BYTE")) {
                return 3
            } else if (name.equals("NUMERIC")) {
                return 4
            } else {
                throw IllegalArgumentException("No enum constant com.google.zxing.pdf417.encoder.Compaction.$name")
            }
        }
    }

    /**
     * Only statuses 1, 2 and 3 map to a string resource; any other value, including 0, throws
     * NullPointerException.
     */
    fun getSyncStatusStringRes(status: Int): Int{
        return when (status) {
            1 -> {
                R.string.downloading_your_wine_library
            }
            2 -> {
                R.string.error_upgrading_your_wine_library
            }
            3 -> {
                R.string.downloading_changes_to_your_wine_library
            }
            else -> {
                throw NullPointerException()
            }
        }
    }

    /**
     * Reads the cell at base + offset and index, then adds scale; base 2, offset 3, scale 10
     * returns valueAt(5, index) + 10.
     */
    fun computeIndexedValue(base: Int, offset: Int, data: IntGrid, index: Int, scale: Int): Int {
        return data.valueAt(base + offset, index) + scale
    }

    fun readLongAt(base: Int, offset: Int, cursor: Cursor): Long {
        return cursor.getLong(base + offset)
    }

    /**
     * Appends into the caller's builder, which keeps the text, and returns its whole contents
     * rather than only the appended part.
     */
    fun appendExceptionLabel(recycler: RecyclerView, sb: StringBuilder): String {
        sb.append(" " + recycler + ", adapter:" + recycler.adapter + ", layout:" + recycler.layoutManager + ", context:" + recycler.context)
        return sb.toString()
    }

    fun appendFloatAndChar(sb: StringBuilder, value: Float, ch: Char): String {
        sb.append(value)
        sb.append(ch)
        return sb.toString()
    }

    /**
     * Returns the builder itself so callers can keep appending; ("a", 7, "b") holds "a7b".
     */
    fun concatWithInt(prefix: String, value: Int, suffix: String): StringBuilder {
        val sb = StringBuilder(prefix)
        sb.append(value)
        sb.append(suffix)
        return sb
    }

    /**
     * The algorithm is registered under the builder's full contents, so any text already in sb
     * becomes part of it; the returned builder is a new empty one, not sb.
     */
    fun addAlgorithmFromBuilder(sb: StringBuilder, prefix: String, name: String, provider: ConfigurableProvider, algo: String): StringBuilder {
        sb.append(prefix)
        sb.append(name)
        provider.addAlgorithm(algo, sb.toString())
        return StringBuilder()
    }

    fun singletonClassMap(key: Class<*>, value: Binding): HashMap<Class<*>, Binding> {
        val map = HashMap<Class<*>, Binding>()
        map[key] = value
        return map
    }

    /**
     * Backed by a ConcurrentHashMap, so the set allows updates from several threads and rejects
     * null elements.
     */
    @JvmStatic
    fun <T> newConcurrentSet(): MutableSet<T> {
        return Collections.newSetFromMap(ConcurrentHashMap<T, Boolean>())
    }

    // Always throws, whatever the argument is
    fun <T> throwNull(value: T?) {
        throw NullPointerException()
    }

    /**
     * Checked in order, and the first null throws with its paired name as the message, leaving
     * later arguments unchecked.
     */
    fun requireNonNullArgs(data: Data?, name: String, constants: Constants?, constantsName: String, metadata: Metadata?, metadataName: String) {
        data ?: throw NullPointerException(name)
        constants ?: throw NullPointerException(constantsName)
        metadata ?: throw NullPointerException(metadataName)
    }

    /**
     * apply() persists asynchronously and reports no failure to the caller.
     */
    @JvmStatic
    fun putBoolean2(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** Same as [putBoolean2]. */
    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        putBoolean2(preferences, key, value)
    }

    /** True when the device has a connected network. */
    @JvmStatic
    fun isNetworkConnected(): Boolean {
        return androidx.appcompat.widget.j_2.L(com.soltator.CoreApplication.instance)
    }
}
