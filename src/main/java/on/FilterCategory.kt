/*
 * Enumerates six filter categories; ordinals follow declaration order.
 */
package on

enum class FilterCategory {
    TYPES, STYLES, COUNTRIES, GRAPES, FOODS, REGIONS
}
