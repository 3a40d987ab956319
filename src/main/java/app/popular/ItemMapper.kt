package app.popular

/**
 * Accepts a list of any element type and returns an untyped, nullable result.
 */
interface ItemMapper {

    fun map(list: ArrayList<*>, itemFormatter: ItemFormatter): Any?

}
