/*
 * Maps Adventure entities to rows of the ADVENTURE table for greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads write an entity into statement parameters 1 to
 * 20, and the two readEntity methods rebuild one from cursor columns offset+0 to offset+19. Image,
 * colors, chapters and promotions are serialized to text on write and parsed back by converters on
 * read. The type enum is stored by its constant name, booleans as 1 or 0, and the start date as
 * epoch milliseconds. Property ordinals, CREATE TABLE column order, bind indices and cursor
 * offsets must all stay in the same order, and attachEntity hands the session to every entity the
 * DAO attaches.
 */
package com.soltator.databasemanager.vivinomodels;

import helpers.PreferenceUtils;

import sql.SqlHelper;

import statements.SqlStatementBuilder;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.soltator.databasemanager.othermodels.Chapter;
import com.soltator.databasemanager.othermodels.Image;
import com.soltator.databasemanager.othermodels.Promotion;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import converters.ChaptersConverter;
import converters.ColorsConverter;
import converters.ImageConverter;
import converters.JsonConverterUtils;
import converters.PromotionsConverter;
import converters.TypeConverter;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

public class AdventureDao extends AbstractDao<Adventure, Long> {

    /**
     * Must match the table name written literally into createTable and dropTable, which build
     * their SQL without referring to this constant.
     */
    public static final String TABLENAME = "ADVENTURE";

    /**
     * Properties of entity Adventure.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity and one less than the bind index in
         * bindValues; for example, Name has ordinal 1, is bound at index 2 and is read from
         * offset+1. Id is the only primary-key property and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Colors = new Property(3, String.class, "colors", false, "COLORS");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property IntroMessageStarted = new Property(5, String.class, "introMessageStarted", false, "INTRO_MESSAGE_STARTED");
        public final static Property IntroMessageUnlock = new Property(6, String.class, "introMessageUnlock", false, "INTRO_MESSAGE_UNLOCK");
        public final static Property Chapters = new Property(7, String.class, "chapters", false, "CHAPTERS");
        public final static Property AdventureDetails = new Property(8, String.class, "adventureDetails", false, "ADVENTURE_DETAILS");
        public final static Property BadgeImage = new Property(9, String.class, "badgeImage", false, "BADGE_IMAGE");
        public final static Property CardImage = new Property(10, String.class, "cardImage", false, "CARD_IMAGE");
        public final static Property ChallengesCount = new Property(11, Integer.class, "challengesCount", false, "CHALLENGES_COUNT");
        public final static Property TotalVotes = new Property(12, Long.class, "totalVotes", false, "TOTAL_VOTES");
        public final static Property Promotions = new Property(13, String.class, "promotions", false, "PROMOTIONS");
        /**
         * Declared as primitive boolean, so the column is NOT NULL and holds 1 or 0 rather than a
         * nullable value.
         */
        public final static Property Started = new Property(14, boolean.class, "started", false, "STARTED");
        /**
         * Stored as an INTEGER of epoch milliseconds and converted back to a Date in readEntity.
         */
        public final static Property StartedAt = new Property(15, Date.class, "startedAt", false, "STARTED_AT");
        public final static Property Completed = new Property(16, boolean.class, "completed", false, "COMPLETED");
        public final static Property CompletedProgress = new Property(17, int.class, "completedProgress", false, "COMPLETED_PROGRESS");
        public final static Property CompletedChallengesCount = new Property(18, int.class, "completedChallengesCount", false, "COMPLETED_CHALLENGES_COUNT");
        public final static Property AllChallengesCount = new Property(19, int.class, "allChallengesCount", false, "ALL_CHALLENGES_COUNT");
    }

    /**
     * The image, colors and chapters converters are used only in readEntity to parse column text,
     * while bindValues writes through JsonConverterUtils, so both sides must agree on the text
     * format for these columns.
     */
    private final ImageConverter imageConverter = new ImageConverter();
    private final ColorsConverter colorsConverter = new ColorsConverter();
    private final TypeConverter typeConverter = new TypeConverter();
    private final ChaptersConverter chaptersConverter = new ChaptersConverter();
    /**
     * Only its listType is used here, to give the promotions mapper the target type when parsing
     * column 13.
     */
    private final PromotionsConverter promotionsConverter = new PromotionsConverter();
    /**
     * Stays null when the single-argument constructor is used, in which case attachEntity passes
     * null on to each entity.
     */
    private DaoSession daoSession;


    public AdventureDao(DaoConfig config) {
        super(config);
    }

    public AdventureDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Either "IF NOT EXISTS " or nothing, so that repeated creation can be made harmless when
        // the caller asks for it.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // STARTED, COMPLETED and the three progress counts are NOT NULL because they map to
        // primitive fields that bindValues always binds. Every other column is nullable and left
        // unbound when its field is null.
        SqlHelper.execute("CREATE TABLE ", constraint, "\"ADVENTURE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
                "\"NAME\" TEXT," +
                "\"IMAGE\" TEXT," + // 2: image
                "\"COLORS\" TEXT," + // 3: colors
                "\"TYPE\" TEXT," + // 4: type
                "\"INTRO_MESSAGE_STARTED\" TEXT," +
                "\"INTRO_MESSAGE_UNLOCK\" TEXT," +
                "\"CHAPTERS\" TEXT," + // 7: chapters
                "\"ADVENTURE_DETAILS\" TEXT," +
                "\"BADGE_IMAGE\" TEXT," +
                "\"CARD_IMAGE\" TEXT," +
                "\"CHALLENGES_COUNT\" INTEGER," +
                "\"TOTAL_VOTES\" INTEGER," +
                "\"PROMOTIONS\" TEXT," + // 13: Promotions
                "\"STARTED\" INTEGER NOT NULL ," +
                "\"STARTED_AT\" INTEGER," + // 15: startedAt
                "\"COMPLETED\" INTEGER NOT NULL ," +
                "\"COMPLETED_PROGRESS\" INTEGER NOT NULL ," +
                "\"COMPLETED_CHALLENGES_COUNT\" INTEGER NOT NULL ," +
                "\"ALL_CHALLENGES_COUNT\" INTEGER NOT NULL );", db);
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds "DROP TABLE " plus an optional "IF EXISTS " and the quoted table name, then runs
        // it against db.
        SqlStatementBuilder.appendAndExecute(new StringBuilder("DROP TABLE "), ifExists ? "IF EXISTS " : "", "\"ADVENTURE\"", db);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Adventure entity) {
        // A reused statement keeps earlier bindings, so clearing first is what makes a null field
        // come out as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        // The id is bound to parameter 1 without a null check, unlike the nullable fields below.
        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Image image = entity.getImage();
        if (image != null) {
            // Becomes column 3 text, which readEntity parses back with imageConverter.
            stmt.bindString(3, JsonConverterUtils.toJson(image));
        }

        List<String> colors = entity.getColors();
        if (colors != null) {
            stmt.bindString(4, JsonConverterUtils.toJson(colors));
        }

        Adventure.Type type = entity.getType();
        if (type != null) {
            // Stored as name(), which readEntity turns back with valueOf, so renaming or removing
            // a constant makes existing rows throw IllegalArgumentException when read.
            stmt.bindString(5, type.name());
        }

        String introMessageStarted = entity.getIntroMessageStarted();
        if (introMessageStarted != null) {
            stmt.bindString(6, introMessageStarted);
        }

        String introMessageUnlock = entity.getIntroMessageUnlock();
        if (introMessageUnlock != null) {
            stmt.bindString(7, introMessageUnlock);
        }

        List<Chapter> chapters = entity.getChapters();
        if (chapters != null) {
            stmt.bindString(8, JsonConverterUtils.toJson(chapters));
        }

        String adventureDetails = entity.getAdventureDetails();
        if (adventureDetails != null) {
            stmt.bindString(9, adventureDetails);
        }

        String badgeImage = entity.getBadgeImage();
        if (badgeImage != null) {
            stmt.bindString(10, badgeImage);
        }

        String cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindString(11, cardImage);
        }

        Integer challengesCount = entity.getChallengesCount();
        if (challengesCount != null) {
            // The boxed Integer is unboxed and widened to a long; readEntity narrows it back with
            // getInt.
            stmt.bindLong(12, challengesCount);
        }

        Long totalVotes = entity.getTotalVotes();
        if (totalVotes != null) {
            stmt.bindLong(13, totalVotes);
        }

        ArrayList<Promotion> promotions = entity.getPromotions();
        if (promotions != null) {
            // Written with the same PromotionsConverter.jsonMapper that readEntity uses with
            // promotionsConverter.listType, so both directions share one format.
            stmt.bindString(14, PromotionsConverter.jsonMapper.toJson(promotions));
        }
        // True is stored as 1 and false as 0; readEntity treats any non-zero value as true.
        stmt.bindLong(15, entity.getStarted() ? 1L : 0L);

        Date startedAt = entity.getStartedAt();
        if (startedAt != null) {
            // getTime gives milliseconds since the epoch, which readEntity wraps in a new Date, so
            // a round trip keeps millisecond precision.
            stmt.bindLong(16, startedAt.getTime());
        }
        stmt.bindLong(17, entity.getCompleted() ? 1L : 0L);
        // These primitive counters are always bound, which satisfies the NOT NULL columns they map
        // to.
        stmt.bindLong(18, entity.getCompletedProgress());
        stmt.bindLong(19, entity.getCompletedChallengesCount());
        stmt.bindLong(20, entity.getAllChallengesCount());
    }

    /**
     * Same binding as the DatabaseStatement overload; any column change has to be made in both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Adventure entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getId());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Image image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, JsonConverterUtils.toJson(image));
        }

        List<String> colors = entity.getColors();
        if (colors != null) {
            stmt.bindString(4, JsonConverterUtils.toJson(colors));
        }

        Adventure.Type type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type.name());
        }

        String introMessageStarted = entity.getIntroMessageStarted();
        if (introMessageStarted != null) {
            stmt.bindString(6, introMessageStarted);
        }

        String introMessageUnlock = entity.getIntroMessageUnlock();
        if (introMessageUnlock != null) {
            stmt.bindString(7, introMessageUnlock);
        }

        List<Chapter> chapters = entity.getChapters();
        if (chapters != null) {
            stmt.bindString(8, JsonConverterUtils.toJson(chapters));
        }

        String adventureDetails = entity.getAdventureDetails();
        if (adventureDetails != null) {
            stmt.bindString(9, adventureDetails);
        }

        String badgeImage = entity.getBadgeImage();
        if (badgeImage != null) {
            stmt.bindString(10, badgeImage);
        }

        String cardImage = entity.getCardImage();
        if (cardImage != null) {
            stmt.bindString(11, cardImage);
        }

        Integer challengesCount = entity.getChallengesCount();
        if (challengesCount != null) {
            stmt.bindLong(12, challengesCount);
        }

        Long totalVotes = entity.getTotalVotes();
        if (totalVotes != null) {
            stmt.bindLong(13, totalVotes);
        }

        ArrayList<Promotion> promotions = entity.getPromotions();
        if (promotions != null) {
            stmt.bindString(14, PromotionsConverter.jsonMapper.toJson(promotions));
        }
        // The column order from here on must stay identical to the DatabaseStatement overload,
        // parameters 15 to 20.
        stmt.bindLong(15, entity.getStarted() ? 1L : 0L);

        Date startedAt = entity.getStartedAt();
        if (startedAt != null) {
            stmt.bindLong(16, startedAt.getTime());
        }
        stmt.bindLong(17, entity.getCompleted() ? 1L : 0L);
        stmt.bindLong(18, entity.getCompletedProgress());
        stmt.bindLong(19, entity.getCompletedChallengesCount());
        stmt.bindLong(20, entity.getAllChallengesCount());
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Adventure readEntity(Cursor cursor, int offset) {
        // Reads from offset so the Adventure columns can sit anywhere in a wider cursor; for
        // example, with offset 5 the id comes from column 5 and name from column 6. Nullable
        // columns are checked with isNull first, while the NOT NULL columns are read directly.
        Adventure entity = new Adventure(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 2)), // image
                cursor.isNull(offset + 3) ? null : (List<String>) colorsConverter.convertToEntityProperty(cursor.getString(offset + 3)), // colors
                cursor.isNull(offset + 4) ? null : Adventure.Type.valueOf(cursor.getString(offset + 4)), // type
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // introMessageStarted
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // introMessageUnlock
                cursor.isNull(offset + 7) ? null : (List<Chapter>) chaptersConverter.convertToEntityProperty(cursor.getString(offset + 7)), // chapters
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // adventureDetails
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // badgeImage
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cardImage
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // challengesCount
                cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // totalVotes
                cursor.isNull(offset + 13) ? null : (ArrayList) PromotionsConverter.jsonMapper.fromJson(cursor.getString(offset + 13), promotionsConverter.listType), // Promotions
                cursor.getShort(offset + 14) != 0, // started
                cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)), // startedAt
                cursor.getShort(offset + 16) != 0, // completed
                cursor.getInt(offset + 17), // completedProgress
                cursor.getInt(offset + 18), // completedChallengesCount
                cursor.getInt(offset + 19) // allChallengesCount
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Adventure entity, int offset) {
        // Fills an existing entity in place with the same column-to-field mapping as the
        // constructor-based overload; a change to one must be repeated in the other.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : imageConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setColors(cursor.isNull(offset + 3) ? null : (List<String>) colorsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setType(cursor.isNull(offset + 4) ? null : Adventure.Type.valueOf(cursor.getString(offset + 4)));
        entity.setIntroMessageStarted(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIntroMessageUnlock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChapters(cursor.isNull(offset + 7) ? null : (List<Chapter>) chaptersConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setAdventureDetails(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBadgeImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCardImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChallengesCount(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setTotalVotes(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setPromotions(cursor.isNull(offset + 13) ? null : (ArrayList) PromotionsConverter.jsonMapper.fromJson(cursor.getString(offset + 13), promotionsConverter.listType));
        // Booleans are read as shorts, and any non-zero value counts as true, matching the 1 or 0
        // that bindValues writes.
        entity.setStarted(cursor.getShort(offset + 14) != 0);
        entity.setStartedAt(cursor.isNull(offset + 15) ? null : new Date(cursor.getLong(offset + 15)));
        entity.setCompleted(cursor.getShort(offset + 16) != 0);
        entity.setCompletedProgress(cursor.getInt(offset + 17));
        entity.setCompletedChallengesCount(cursor.getInt(offset + 18));
        entity.setAllChallengesCount(cursor.getInt(offset + 19));
    }

    @Override
    public final void attachEntity(Adventure entity) {
        super.attachEntity(entity);
        // Runs after the base attach so the entity gets the session that its relation and
        // active-entity methods depend on; with the one-argument constructor this is null.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is taken from the first Adventure column, offset+0, the same column readEntity
        // maps to the id.
        return PreferenceUtils.readLongAt(offset + 0, 0, cursor);
    }

    @Override
    public final Long updateKeyAfterInsert(Adventure entity, long rowId) {
        // The SQLite row id of the new row becomes the entity's id, so after an insert the entity
        // holds the AUTOINCREMENT _id that was assigned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Adventure entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        }
        return null;
    }

    @Override
    public boolean hasKey(Adventure entity) {
        // Every call throws UnsupportedOperationException, so this DAO never reports whether an
        // Adventure has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
