package util;

/**
 * Edit distance between search texts, so a query one typo away from a name still matches it.
 */
public final class StringDistance {

    private StringDistance() {
    }

    /**
     * The Levenshtein distance: the fewest single-character insertions, deletions and
     * substitutions that turn a into b. For example "merlot" and "merlto" are 2 apart, "malbec"
     * and "malbek" 1. A null text counts as empty.
     */
    public static int distance(CharSequence a, CharSequence b) {
        if (a == null) {
            a = "";
        }
        if (b == null) {
            b = "";
        }
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return previous[b.length()];
    }
}
