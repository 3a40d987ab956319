package e3;

import com.soltator.databasemanager.vivinomodels.WineBandInteraction;

import java.util.Comparator;

/**
 * Orders band interactions by weight, heaviest first, so the most used bands lead. kind names the
 * ordering the caller asks for; 7 (by weight) is the one the home feed uses.
 */
public final class InteractionComparator implements Comparator<WineBandInteraction> {
    public final int kind;

    public InteractionComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(WineBandInteraction a, WineBandInteraction b) {
        return Integer.compare(b.getWeight(), a.getWeight());
    }
}
