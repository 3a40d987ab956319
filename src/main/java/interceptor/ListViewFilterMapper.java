package interceptor;

import java.util.Locale;

import core.functional.Function2;
import model.ListViewFilter;
import response.ListViewDescribeResponse;

public final class ListViewFilterMapper implements Function2 {

    @Override
    public final Object apply(Object o) {
        ListViewDescribeResponse response = (ListViewDescribeResponse) o;
        return new ListViewFilter(response.scope, filterCondition(response.query));
    }

    /**
     * The WHERE part of the list view's query, without its ORDER BY and LIMIT: for example
     * "SELECT Id FROM Case WHERE IsClosed = false ORDER BY CaseNumber" gives "WHERE IsClosed = false".
     * A query without conditions gives an empty string.
     */
    static String filterCondition(String query) {
        if (query == null) {
            return "";
        }
        String upper = query.toUpperCase(Locale.ROOT);
        int where = upper.indexOf(" WHERE ");
        if (where < 0) {
            return "";
        }
        int end = upper.length();
        for (String clause : new String[] {" ORDER BY ", " LIMIT ", " USING SCOPE "}) {
            int at = upper.indexOf(clause, where);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return query.substring(where + 1, end).trim();
    }
}
