package app.ui2;

import java.util.List;

/**
 * Joins ids for an SQL IN list. Only numbers go in, so the text can't carry anything but ids.
 */
public final class JoinHelper {
    private JoinHelper() {
    }

    /** The non-null ids joined with commas: [1, null, 3] gives "1,3", an empty list "". */
    public static String joinWithoutNulls(List<Long> ids) {
        StringBuilder builder = new StringBuilder();
        if (ids != null) {
            for (Long id : ids) {
                if (id == null) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(id.longValue());
            }
        }
        return builder.toString();
    }
}
