/*
 * No state at all; two instances compare unequal through identity-based equals.
 */
package app.holders

class EmptyMarker6
