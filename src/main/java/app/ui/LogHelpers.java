/*
 * Static helpers that each bundle a few repeated steps: building strings in a StringBuilder,
 * logging, running SQL on a greenDAO database, ordering and limiting a query, writing boolean
 * flags, and registering a crypto algorithm under a prefixed name. The StringBuilder helpers
 * change the builder passed in.
 */
package app.ui;

import android.util.Log;

import org.greenrobot.greendao.database.Database;

import flags.FlagWriter;

import org.bouncycastle.jcajce.provider.config.ConfigurableProvider;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.query.QueryBuilder;

public final class LogHelpers {
    /**
     * i is one-based: 1 gives "Soltator", 2 gives "Soltator_Wine_Club"; 0 or any other value throws a
     * NullPointerException.
     */
    public static String getProviderName(int i) {
        if (i == 0) {
            throw null;
        }
        int index = i - 1;
        if (index == 0) {
            return "Soltator";
        }
        if (index == 1) {
            return "Soltator_Wine_Club";
        }
        throw null;
    }

    /**
     * Applies the ordering and a row limit of i, then runs the query and returns its first row, or
     * null (every caller takes one entity, with i = 1).
     */
    public static Object queryWithArgs(QueryBuilder queryBuilder, String order, Property[] properties, int i) {
        // Only the exact string " DESC", leading space included, sorts descending; any other
        // value, null included, sorts ascending.
        if (" DESC".equals(order)) queryBuilder.orderDesc(properties); else queryBuilder.orderAsc(properties);
        queryBuilder.limit(i);
        return queryBuilder.unique();
    }

    /**
     * Example: a builder holding "id=" with value 5 and suffix ";" becomes, and returns, "id=5;".
     */
    public static String appendIntAndString(StringBuilder stringBuilder, int value, String suffix) {
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    public static StringBuilder logErrorAndStartBuilder(String tag, String message, String start) {
        Log.e(tag, message);
        return new StringBuilder(start);
    }

    /**
     * The whole buffer runs as one SQL statement, and if execSQL throws, no new builder is
     * returned. The fresh builder seeded with start lets the caller begin the next statement.
     */
    public static StringBuilder appendAndReport(StringBuilder sb, String first, String second, Database dbConnection, String start) {
        sb.append(first);
        sb.append(second);
        dbConnection.execSQL(sb.toString());
        return new StringBuilder(start);
    }

    /**
     * Flags are written in argument order, first to fourth, so swapping arguments changes what is
     * written.
     */
    public static void setFlags(FlagWriter flagWriter, boolean first, boolean second, boolean third, boolean fourth) {
        flagWriter.writeFlag(first);
        flagWriter.writeFlag(second);
        flagWriter.writeFlag(third);
        flagWriter.writeFlag(fourth);
    }

    /**
     * The algorithm key is mapped to the builder's full text after the prefix is appended, not to
     * the prefix alone.
     */
    public static void addAlgorithmWithPrefix(StringBuilder sb, String firstPrefix, ConfigurableProvider configurableProvider, String algorithm) {
        sb.append(firstPrefix);
        configurableProvider.addAlgorithm(algorithm, sb.toString());
    }
}
