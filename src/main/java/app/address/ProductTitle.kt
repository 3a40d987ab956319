/*
 * Holds an optional product title, rating and review count, each defaulting to null.
 */
package app.address

class ProductTitle(
    val title: String? = null,
    val rating: Int? = null,
    val reviewCount: Int? = null
)
