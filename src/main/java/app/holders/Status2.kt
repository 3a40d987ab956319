package app.holders

/**
 * Plain holder: equal status values in two objects compare unequal.
 */
class Status2(val status: Int)
