/*
 * Scan kinds that decide which record the scan saver creates.
 */
package app.scan;

public enum ScanType {
    QUICK_COMPARE,
    WINE_LIST,
    SINGLE
}
