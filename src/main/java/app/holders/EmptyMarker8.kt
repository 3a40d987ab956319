/*
 * Empty class with no fields; equality and hashing stay identity-based.
 */
package app.holders

class EmptyMarker8
