/*
 * Holds the ScanType passed in, exposed under the field name source.
 */
package app.holders;

import app.scan.ScanType;

public final class ObjectParams {
    public final ScanType source;

    public ObjectParams(final ScanType scanType) {
        this.source = scanType;
    }
}
