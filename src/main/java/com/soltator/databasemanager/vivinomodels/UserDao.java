/*
 * Persists User objects in the thirteen-column USER table through greenDAO and adds deep-load
 * methods for the entity's to-one relations. Plain strings map straight to TEXT, the boolean
 * is_featured to a NOT NULL 0 or 1 integer, the visibility enum to its constant name, and the
 * Address and UserRanking objects to JSON text via Gson. bindValues writes these into slots 1 to
 * 13 and both readEntity forms decode columns at offset plus 0 to 12, in the order fixed by
 * Properties and the CREATE TABLE text. loadDeep and loadAllDeepFromCursor load rows normally,
 * then call resolveToOne on each entity.
 */
package com.soltator.databasemanager.vivinomodels;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import java.util.List;
import com.google.gson.Gson;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.UserRanking;
import com.soltator.databasemanager.othermodels.UserVisibility;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "ID");
        public static final Property Seo_name = new Property(1, String.class, "seo_name", false, "SEO_NAME");
        public static final Property Alias = new Property(2, String.class, "alias", false, "ALIAS");
        /**
         * boolean.class makes the column NOT NULL; the value is stored as 1 or 0.
         */
        public static final Property Is_featured = new Property(3, boolean.class, "is_featured", false, "IS_FEATURED");
        public static final Property Image_id = new Property(4, String.class, "image_id", false, "IMAGE_ID");
        public static final Property Bio = new Property(5, String.class, "bio", false, "BIO");
        public static final Property Website = new Property(6, String.class, "website", false, "WEBSITE");
        /**
         * Declared as String because the column holds the Address as JSON, not as separate fields.
         */
        public static final Property Address = new Property(7, String.class, "address", false, "ADDRESS");
        /**
         * Integer rather than int, so unlike is_featured this column may be NULL.
         */
        public static final Property Purchase_order_count = new Property(8, Integer.class, "purchase_order_count", false, "PURCHASE_ORDER_COUNT");
        /**
         * Stored as the constant's name in a TEXT column.
         */
        public static final Property Visibility = new Property(9, UserVisibility.class, "visibility", false, "VISIBILITY");
        /**
         * The UserRanking object, stored as JSON text just like Address.
         */
        public static final Property Ranking = new Property(10, String.class, "ranking", false, "RANKING");
        public static final Property Background_image_id = new Property(11, String.class, "background_image_id", false, "BACKGROUND_IMAGE_ID");
        public static final Property Language = new Property(12, String.class, "language", false, "LANGUAGE");
    }

    /**
     * One Gson shared by the Address and UserRanking conversions in both directions.
     */
    private static final Gson GSON = new Gson();

    private DaoSession daoSession;

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand the same session to each User.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEO_NAME\" TEXT ," + // 1: seo_name
                "\"ALIAS\" TEXT ," + // 2: alias
                "\"IS_FEATURED\" INTEGER NOT NULL ," + // 3: is_featured
                "\"IMAGE_ID\" TEXT ," + // 4: image_id
                "\"BIO\" TEXT ," + // 5: bio
                "\"WEBSITE\" TEXT ," + // 6: website
                "\"ADDRESS\" TEXT ," + // 7: address
                "\"PURCHASE_ORDER_COUNT\" INTEGER ," + // 8: purchase_order_count
                "\"VISIBILITY\" TEXT ," + // 9: visibility
                "\"RANKING\" TEXT ," + // 10: ranking
                "\"BACKGROUND_IMAGE_ID\" TEXT ," + // 11: background_image_id
                "\"LANGUAGE\" TEXT);"); // 12: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first means every field skipped below because it is null writes NULL, not a
        // value left from the previous User.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        // true binds 1 and false binds 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIs_featured() ? 1L : 0L);

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(6, bio);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }

        Address address = entity.getAddress();
        if (address != null) {
            // Serializes the whole Address, so changes to Address's fields alter the JSON written
            // here and what older rows parse back into.
            stmt.bindString(8, GSON.toJson(address));
        }

        Integer purchase_order_count = entity.getPurchase_order_count();
        if (purchase_order_count != null) {
            // Unboxed and widened to long; for example 5 is stored as INTEGER 5.
            stmt.bindLong(9, purchase_order_count);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            // name() is stored; UserVisibility.valueOf in readEntity throws
            // IllegalArgumentException if a row holds a name no longer in the enum.
            stmt.bindString(10, visibility.name());
        }

        UserRanking ranking = entity.getRanking();
        if (ranking != null) {
            // UserRanking is stored as JSON, so its field names are part of the stored format.
            stmt.bindString(11, GSON.toJson(ranking));
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(12, background_image_id);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Mirror of the DatabaseStatement overload above; the thirteen slots must stay identical
        // in both.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String seo_name = entity.getSeo_name();
        if (seo_name != null) {
            stmt.bindString(2, seo_name);
        }

        String alias = entity.getAlias();
        if (alias != null) {
            stmt.bindString(3, alias);
        }

        stmt.bindLong(4, entity.getIs_featured() ? 1L : 0L);

        String image_id = entity.getImage_id();
        if (image_id != null) {
            stmt.bindString(5, image_id);
        }

        String bio = entity.getBio();
        if (bio != null) {
            stmt.bindString(6, bio);
        }

        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }

        Address address = entity.getAddress();
        if (address != null) {
            stmt.bindString(8, GSON.toJson(address));
        }

        Integer purchase_order_count = entity.getPurchase_order_count();
        if (purchase_order_count != null) {
            stmt.bindLong(9, purchase_order_count);
        }

        UserVisibility visibility = entity.getVisibility();
        if (visibility != null) {
            stmt.bindString(10, visibility.name());
        }

        UserRanking ranking = entity.getRanking();
        if (ranking != null) {
            stmt.bindString(11, GSON.toJson(ranking));
        }

        String background_image_id = entity.getBackground_image_id();
        if (background_image_id != null) {
            stmt.bindString(12, background_image_id);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Columns are read in the argument order of the User constructor; JSON columns go through
        // Gson.fromJson and VISIBILITY through valueOf only when not NULL, while IS_FEATURED needs
        // no null check because the schema forbids NULL.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // seo_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // alias
            cursor.getShort(offset + 3) != 0, // is_featured
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // website
            cursor.isNull(offset + 7) ? null : GSON.fromJson(cursor.getString(offset + 7), Address.class), // address
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // purchase_order_count
            cursor.isNull(offset + 9) ? null : UserVisibility.valueOf(cursor.getString(offset + 9)), // visibility
            cursor.isNull(offset + 10) ? null : GSON.fromJson(cursor.getString(offset + 10), UserRanking.class), // ranking
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // background_image_id
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // language
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing User in place with the same conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeo_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAlias(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_featured(cursor.getShort(offset + 3) != 0);
        entity.setImage_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAddress(cursor.isNull(offset + 7) ? null : GSON.fromJson(cursor.getString(offset + 7), Address.class));
        entity.setPurchase_order_count(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setVisibility(cursor.isNull(offset + 9) ? null : UserVisibility.valueOf(cursor.getString(offset + 9)));
        entity.setRanking(cursor.isNull(offset + 10) ? null : GSON.fromJson(cursor.getString(offset + 10), UserRanking.class));
        entity.setBackground_image_id(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes back the row id SQLite assigned on insert, so hasKey becomes true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        // Links the User to this DAO's session so its session-based methods can reach the
        // database.
        entity.__setDaoSession(daoSession);
    }

    /** Loads the entity with this key and resolves its to-one relations right away. */
    public User loadDeep(Long key) {
        // load returns null when no row has this key; then nothing is resolved and null is
        // returned.
        User entity = load(key);
        if (entity != null) {
            resolveToOne(entity);
        }
        return entity;
    }

    /** Reads every row of the cursor (this table's columns first) and resolves their to-one relations. */
    public List<User> loadAllDeepFromCursor(Cursor cursor) {
        // The whole cursor is read into a list first, then each entity is resolved in a second
        // pass.
        List<User> list = loadAllFromCursor(cursor);
        for (User entity : list) {
            resolveToOne(entity);
        }
        return list;
    }

    /**
     * Calls three relation getters and discards their results; they run only for their effect on
     * the freshly loaded entity.
     */
    private void resolveToOne(User entity) {
        entity.getWineImage();
        entity.getUserStatistics();
        entity.getUserRelationship();
    }

}
