/*
 * Immutable holder of one non-null webUrl String set at construction.
 */
package app.holders

class WebUrl(val webUrl: String)
