/*
 * Keeps one started component per integer id, building it on first request from the factory
 * registered for that id with the shared options, and stopping it when removed. A removed id is
 * rebuilt fresh on its next request.
 */
package wh

import fh.PatternOptions
import kotlin.jvm.internal.c0_2
import kotlin.jvm.internal.k_2
import androidx.collection.SparseArrayCompat
import util.InputPatterns
import java.util.regex.Pattern

class ComponentRegistry(config: Config) {
    val entries = SparseArrayCompat<Component>()
    val options = config.options
    val factories = k_2.q(config.factories)

    fun remove(id: Int) {
        val entry = entries.get(id, null) ?: return
        // Mark the entry's slot as deleted
        val keys = entries.keys
        val index = c0_2.c(entries.size, id, keys)
        if (index >= 0) {
            val values = entries.values
            val deleted = SparseArrayCompat.DELETED
            if (values[index] !== deleted) {
                // Follows SparseArrayCompat's lazy deletion: the slot holds the DELETED marker and
                // garbage flags that the arrays need compacting on a later access.
                values[index] = deleted
                entries.garbage = true
            }
        }
        entry.stop()
    }

    fun getOrBuild(id: Int): Component {
        var entry = entries.get(id, null)
        if (entry == null) {
            val builder = factories.get(id, null)
            // Reads InputPatterns.pattern; the value is not used
            val pattern: Pattern = InputPatterns.pattern
            // builder!! throws NullPointerException when no factory exists for id; the component
            // is started before it is stored.
            entry = builder!!.newBuilder(options).build()
            entry.start()
            entries.put(id, entry)
        }
        // Reads InputPatterns.pattern; the value is not used
        val pattern: Pattern = InputPatterns.pattern
        return entry
    }

    class Config {
        var options: PatternOptions? = null
        var factories: Array<out PatternFactory<out Component>>? = null
    }
}
