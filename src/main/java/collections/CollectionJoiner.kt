package collections

/**
 * Joins the elements of a collection into one text, as Kotlin's joinToString does. Arguments left
 * null take the defaults: ", " between elements, no prefix or postfix, each element as its
 * toString(). defaultsMask marks the arguments the caller leaves at their default (bit 0 the
 * separator, bit 1 the prefix, bit 2 the postfix, bit 5 the transform); 63 takes all defaults,
 * so [1, 2, 3] gives "1, 2, 3".
 */
object CollectionJoiner {
    @JvmStatic
    fun joinToString(
        items: Iterable<*>,
        separator: CharSequence?,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((Any?) -> CharSequence)?,
        defaultsMask: Int
    ): String {
        val sep = if (defaultsMask and 1 != 0 || separator == null) ", " else separator
        val pre = if (defaultsMask and 2 != 0 || prefix == null) "" else prefix
        val post = if (defaultsMask and 4 != 0 || postfix == null) "" else postfix
        val mapper = if (defaultsMask and 32 != 0) null else transform
        return items.joinToString(sep, pre, post, transform = mapper)
    }
}
