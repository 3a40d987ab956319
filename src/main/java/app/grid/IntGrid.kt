package app.grid

/**
 * Int values laid out in rows and columns.
 */
interface IntGrid {
    fun valueAt(row: Int, column: Int): Int
}
