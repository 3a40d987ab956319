/*
 * Fourteen category kinds, with NONE last. Declaration order sets each constant's ordinal.
 */
package app.filter2;

public enum CategoryType {
    CATEGORYTYPE_PLACE,
    CATEGORYTYPE_COUNTRY,
    CATEGORYTYPE_GRAPE,
    CATEGORYTYPE_FOOD,
    CATEGORYTYPE_WINES_TYPE,
    CATEGORYTYPE_WINES_STYLE,
    CATEGORYTYPE_REGION,
    CATEGORYTYPE_BOTTLE_SIZE,
    TASTE,
    YEAR,
    WSA,
    WSA_YEAR,
    NATURAL,
    NONE,
}
