/*
 * Enumerates the three suggestion kinds, in declaration order.
 */
package on

enum class SuggestionType {
    TYPE, STYLE, FOOD
}
