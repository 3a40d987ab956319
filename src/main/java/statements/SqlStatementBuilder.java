package statements;

import org.greenrobot.greendao.database.Database;

/** Finishes a statement in a builder and runs it. */
public final class SqlStatementBuilder {

    private SqlStatementBuilder() {
    }

    /** Appends both parts to sb and runs the whole builder, including what it held before. */
    public static void appendAndExecute(StringBuilder sb, String first, String second, Database db) {
        sb.append(first);
        sb.append(second);
        db.execSQL(sb.toString());
    }
}
