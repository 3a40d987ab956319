/*
 * Wraps a list of label scans and normalizes it while being built. Each scan whose match status is
 * null gets MatchStatus.None. Those scan objects are the caller's own, and the list is not copied,
 * so the caller sees the change too.
 */
package app.holders;

import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;

import java.util.ArrayList;
import java.util.List;

public final class LabelScanListNormalized {
    public final List<LabelScan> scans;

    /**
     * A null list throws a NullPointerException at the isEmpty call.
     */
    public LabelScanListNormalized(final ArrayList<LabelScan> scans) {
        this.scans = scans;
        if (!scans.isEmpty()) { // scans without a match status are treated as MatchStatus.None
            for (LabelScan scan : scans) {
                if (scan.getMatch_status() == null)
                    scan.setMatch_status(MatchStatus.None);
            }
        }
    }
}
