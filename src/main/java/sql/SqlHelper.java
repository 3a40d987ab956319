package sql;

import org.greenrobot.greendao.database.Database;

/** Runs a statement given as three parts of SQL text. */
public final class SqlHelper {

    private SqlHelper() {
    }

    public static void execute(String head, String constraint, String body, Database db) {
        db.execSQL(head + constraint + body);
    }
}
