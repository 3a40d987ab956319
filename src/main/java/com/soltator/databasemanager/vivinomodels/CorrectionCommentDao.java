/*
 * Maps CorrectionComment objects, a nullable reference id plus nullable comment text, to the
 * CORRECTION_COMMENT table for greenDAO's AbstractDao. On writes, bindValues fills parameters 1–3
 * in column order and leaves null fields as SQL NULL. On reads, readEntity turns the three
 * columns, starting at a given cursor offset, back into fields, with NULL becoming null. Inserting
 * with no id lets SQLite pick one, and updateKeyAfterInsert stores it in the entity. attachEntity
 * gives the entity this DAO's session for its own delete, update and refresh.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CORRECTION_COMMENT".
 */
public class CorrectionCommentDao extends AbstractDao<CorrectionComment, Long> {

    public static final String TABLENAME = "CORRECTION_COMMENT";

    /**
     * Properties of entity CorrectionComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Positions 0–2 must match the CREATE TABLE column order, the bind indices 1–3 and the
         * cursor offsets read below.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property CorrectionsId = new Property(1, Long.class, "correctionsId", false, "CORRECTIONS_ID");
        public static final Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
    }

    /**
     * Null under the one-argument constructor, so entities attached through such a DAO cannot
     * delete, update or refresh themselves.
     */
    private DaoSession daoSession;

    public CorrectionCommentDao(DaoConfig config) {
        super(config);
    }

    public CorrectionCommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Apart from ID, neither column is NOT NULL, so a row may lack both the reference id and
        // the comment.
        db.execSQL("CREATE TABLE " + constraint + "\"CORRECTION_COMMENT\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CORRECTIONS_ID\" INTEGER ," + // 1: correctionsId
                "\"COMMENT\" TEXT);"); // 2: comment
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CORRECTION_COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CorrectionComment entity) {
        // Without this clear, a reused statement would keep the previous row's value for any field
        // that is null here and so skipped.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long correctionsId = entity.getCorrectionsId();
        if (correctionsId != null) {
            stmt.bindLong(2, correctionsId);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CorrectionComment entity) {
        // Must bind the same indices as the DatabaseStatement overload.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long correctionsId = entity.getCorrectionsId();
        if (correctionsId != null) {
            stmt.bindLong(2, correctionsId);
        }

        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CorrectionComment readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a NULL CORRECTIONS_ID from turning into 0, since getLong on a
        // NULL column returns 0.
        CorrectionComment entity = new CorrectionComment( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // correctionsId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // comment
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CorrectionComment entity, int offset) {
        // Fills an existing instance instead of constructing a new one, replacing all three
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCorrectionsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(CorrectionComment entity, long rowId) {
        // After this the entity carries the row id SQLite used, so hasKey reports true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CorrectionComment entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CorrectionComment entity) {
        // Throws on a null entity, whereas getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(CorrectionComment entity) {
        // Runs the base-class step first, then stores the session that the entity's own delete,
        // update and refresh depend on.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
