package sqlformat;

import org.greenrobot.greendao.database.Database;

/**
 * Builds SQL statements from their parts and runs them on a greenDAO database. The parts are
 * joined as given, so they must be trusted SQL text (table names, column lists), never values.
 */
public final class SqlFormatter {

    private SqlFormatter() {
    }

    /** Runs head + constraint + body as one statement, e.g. "CREATE TABLE " + "IF NOT EXISTS " + "\"T\" (...)". */
    public static void formatStatement(String head, String constraint, String body, Database db) {
        db.execSQL(head + constraint + body);
    }

    /** Appends both parts to sb and runs the whole builder as one statement. */
    public static void appendAndExecute(StringBuilder sb, String first, String second, Database db) {
        sb.append(first);
        sb.append(second);
        db.execSQL(sb.toString());
    }

    /**
     * Runs head + constraint + body, then returns a new builder seeded with next, so a chain of
     * statements (a table and its indexes) can be written one after another.
     */
    public static StringBuilder executeThen(String head, String constraint, String body, Database db, String next) {
        db.execSQL(head + constraint + body);
        return new StringBuilder(next);
    }

    /** Appends both parts to sb, runs it, and returns a new builder seeded with next. */
    public static StringBuilder appendExecuteThen(StringBuilder sb, String first, String second, Database db, String next) {
        appendAndExecute(sb, first, second, db);
        return new StringBuilder(next);
    }
}
