/*
 * Adapts a one-argument lambda to ValueConsumer; accept passes the value in and drops the result.
 */
package reactive

import rxfunctions.ValueConsumer

class FunctionConsumer<T>(val function: (T) -> Any?) : ValueConsumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
