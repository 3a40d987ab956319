/*
 * Immutable holder of one non-null orderId String fixed at construction.
 */
package app.holders

class OrderId(val orderId: String)
