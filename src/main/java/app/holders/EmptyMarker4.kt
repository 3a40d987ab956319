/*
 * Empty class; each instance equals only itself under the default equals.
 */
package app.holders

class EmptyMarker4
