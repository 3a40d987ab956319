/*
 * Enumerates three display formats, with DEFAULT first in ordinal order.
 */
package on

enum class DisplayFormat {
    DEFAULT, FULL, SHORT
}
