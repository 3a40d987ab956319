/*
 * Member-less class whose instances are told apart only by reference identity.
 */
package app.holders

class EmptyMarker7
