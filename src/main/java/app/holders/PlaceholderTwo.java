/*
 * Empty final class with no fields and no methods.
 */
package app.holders;

public final class PlaceholderTwo {

}
