package collections

/**
 * The ids of the rows a list adapter shows, in row order: a row's index in it is the row's
 * position. Clearing it forgets every row.
 */
class IndexedList<T> : ArrayList<T>()
