/*
 * Orders strings by the first number VERSION_PATTERN captures in each one.
 */
package app.linkpreview;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VersionComparator implements Comparator {
    public final VersionParser extractor;

    public VersionComparator(VersionParser extractor) {
        this.extractor = extractor;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String first = (String) o1;
        String second = (String) o2;
        // Compares the first captured number of each string, missing numbers count as 0
        Pattern pattern = VersionParser.VERSION_PATTERN;
        Matcher firstMatcher = pattern.matcher(first);
        // Example: if the first string's group 1 is 10 and the second string has no match, the
        // result is 10 - 0 = 10, so the first string sorts after the second. parseInt throws
        // NumberFormatException if group 1 is not a decimal integer.
        int firstVersion = firstMatcher.find() ? Integer.parseInt(firstMatcher.group(1)) : 0;
        Matcher secondMatcher = pattern.matcher(second);
        return firstVersion - (secondMatcher.find() ? Integer.parseInt(secondMatcher.group(1)) : 0);
    }
}
