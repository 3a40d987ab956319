/*
 * Maps Award objects to rows of the AWARD table for greenDAO's AbstractDao, which calls the hooks
 * defined here. createTable and dropTable manage the schema. The two bindValues methods copy an
 * entity's fields into a prepared statement for insert or update, and readKey and the readEntity
 * methods turn a cursor row back into an object. Column positions follow one fixed order shared by
 * Properties, the CREATE TABLE text, the one-based bind indices and the zero-based cursor offsets.
 * The key is a primitive long, so every row carries an explicit ID. After loading or inserting,
 * attachEntity hands the session to the entity so it can make its own database calls.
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
 * DAO for table "AWARD".
 */
public class AwardDao extends AbstractDao<Award, Long> {

    public static final String TABLENAME = "AWARD";

    /**
     * Properties of entity Award.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column position. It must equal the cursor
         * offset used in readEntity and be one less than the bind index, so adding a column means
         * shifting all three together. The true flag marks Id as the primary key.
         */
        public static final Property Id = new Property(0, long.class, "id", true, "ID");
        public static final Property Vintage_id = new Property(1, long.class, "vintage_id", false, "VINTAGE_ID");
        public static final Property Wine_id = new Property(2, long.class, "wine_id", false, "WINE_ID");
        public static final Property Year = new Property(3, int.class, "year", false, "YEAR");
        public static final Property Competition_id = new Property(4, long.class, "competition_id", false, "COMPETITION_ID");
        public static final Property Medal = new Property(5, String.class, "medal", false, "MEDAL");
        public static final Property Trophy = new Property(6, String.class, "trophy", false, "TROPHY");
        public static final Property Score = new Property(7, String.class, "score", false, "SCORE");
        public static final Property Edition = new Property(8, String.class, "edition", false, "EDITION");
    }

    /**
     * Held only so attachEntity can pass it to each loaded Award; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    public AwardDao(DaoConfig config) {
        super(config);
    }

    public AwardDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running createTable on an existing database leaves the table and
        // its rows untouched instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AWARD\" (" + //
                "\"ID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VINTAGE_ID\" INTEGER NOT NULL ," + // 1: vintage_id
                "\"WINE_ID\" INTEGER NOT NULL ," + // 2: wine_id
                "\"YEAR\" INTEGER NOT NULL ," + // 3: year
                "\"COMPETITION_ID\" INTEGER NOT NULL ," + // 4: competition_id
                "\"MEDAL\" TEXT ," + // 5: medal
                "\"TROPHY\" TEXT ," + // 6: trophy
                "\"SCORE\" TEXT ," + // 7: score
                "\"EDITION\" TEXT);"); // 8: edition
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AWARD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Award entity) {
        // The statement is reused across entities, so old bindings are cleared first. A null text
        // field below is then simply left unbound, which SQLite treats as NULL, instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        stmt.bindLong(2, entity.getVintage_id());

        stmt.bindLong(3, entity.getWine_id());

        // year is an int widened to long for binding, so any int value round-trips unchanged
        // through the INTEGER column.
        stmt.bindLong(4, entity.getYear());

        stmt.bindLong(5, entity.getCompetition_id());

        String medal = entity.getMedal();
        if (medal != null) {
            stmt.bindString(6, medal);
        }

        String trophy = entity.getTrophy();
        if (trophy != null) {
            stmt.bindString(7, trophy);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }

        String edition = entity.getEdition();
        if (edition != null) {
            stmt.bindString(9, edition);
        }
    }

    /**
     * Same mapping as the DatabaseStatement version above, for the platform SQLiteStatement; the
     * two must bind the same values at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Award entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        stmt.bindLong(2, entity.getVintage_id());

        stmt.bindLong(3, entity.getWine_id());

        stmt.bindLong(4, entity.getYear());

        stmt.bindLong(5, entity.getCompetition_id());

        String medal = entity.getMedal();
        if (medal != null) {
            stmt.bindString(6, medal);
        }

        String trophy = entity.getTrophy();
        if (trophy != null) {
            stmt.bindString(7, trophy);
        }

        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(8, score);
        }

        String edition = entity.getEdition();
        if (edition != null) {
            stmt.bindString(9, edition);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // ID is declared NOT NULL, so no isNull check is made here, unlike for the text columns.
        return cursor.getLong(offset + 0);
    }

    @Override
    public Award readEntity(Cursor cursor, int offset) {
        // Positions start at offset so the same row reader works when Award columns follow another
        // table's columns in a joined query; with offset 3, medal is read from cursor column 8.
        Award entity = new Award( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // vintage_id
            cursor.getLong(offset + 2), // wine_id
            cursor.getInt(offset + 3), // year
            cursor.getLong(offset + 4), // competition_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // medal
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // trophy
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // score
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // edition
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Award entity, int offset) {
        // Fills an existing object in place. Every field is overwritten, and nullable text fields
        // are set to null when their cell is NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setVintage_id(cursor.getLong(offset + 1));
        entity.setWine_id(cursor.getLong(offset + 2));
        entity.setYear(cursor.getInt(offset + 3));
        entity.setCompetition_id(cursor.getLong(offset + 4));
        entity.setMedal(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTrophy(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEdition(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Award entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, which SQLite uses as the row id, so rowId is the row's key
        // and is copied back into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Award entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Award entity) {
        // Every call throws, because the key is a primitive long and has no absent state to
        // report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that this DAO may change Award objects in place, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

    @Override
    protected final void attachEntity(Award entity) {
        // The base class registers the entity first; then the session is handed over so the entity
        // can reach its own DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
