package rxfunctions

/**
 * Takes values one at a time.
 */
interface ValueConsumer<T> {
    fun accept(t: T)
}
