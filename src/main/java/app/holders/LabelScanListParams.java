/*
 * Holds a list of label scans by reference, without changing the scans.
 */
package app.holders;

import com.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.ArrayList;
import java.util.List;

public final class LabelScanListParams {
    public final List<LabelScan> scans;

    public LabelScanListParams(final ArrayList<LabelScan> scans) {
        this.scans = scans;
    }
}
