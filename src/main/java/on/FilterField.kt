/*
 * Enumerates the eight fields, sorting included, that a filter sets.
 */
package on

enum class FilterField {
    SORT, STYLE, GRAPE, PLACE, FOOD, WINE_TYPE, COUNTRY, REGION
}
