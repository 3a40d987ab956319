package app.linkpreview;

import java.util.regex.Pattern;

/**
 * Reads version numbers out of strings; the first group of VERSION_PATTERN is the first run of
 * digits.
 */
public final class VersionParser {

    public static final Pattern VERSION_PATTERN = Pattern.compile("(\\d+)");
}
