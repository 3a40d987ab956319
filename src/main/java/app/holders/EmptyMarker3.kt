/*
 * Member-less class whose instances differ only by identity, never by content.
 */
package app.holders

class EmptyMarker3
