package u1;

import com.soltator.databasemanager.vivinomodels.WineBandInteraction;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders band interactions by their last interaction, most recent first; interactions never
 * dated go last. kind names the ordering the caller asks for; 7 (by recency) is the one the home
 * feed uses.
 */
public final class RecencyComparator implements Comparator<WineBandInteraction> {
    public final int kind;

    public RecencyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(WineBandInteraction a, WineBandInteraction b) {
        Date first = a.getLastInteracted();
        Date second = b.getLastInteracted();
        if (first == null) {
            return second == null ? 0 : 1;
        }
        if (second == null) {
            return -1;
        }
        return second.compareTo(first);
    }
}
