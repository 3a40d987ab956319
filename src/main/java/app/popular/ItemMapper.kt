package app.popular

/**
 * Accepts a list of any element type and returns an untyped, nullable result; it may suspend while
 * it loads what the list names.
 */
interface ItemMapper {

    suspend fun map(list: ArrayList<*>): Any?

}
