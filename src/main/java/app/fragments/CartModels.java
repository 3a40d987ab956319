/*
 * Defines CartItem2, a serializable wine entry with an id, name, rating, ratings count and type.
 * Depending on the constructor used, it also carries a sort index, source, label or merchant id.
 * findStyleLevel reads the WineStyleLevel rows from the local greenDAO session and returns the
 * level with the highest ratings threshold that the entry's ratingsCount reaches.
 */
package app.fragments;

import com.soltator.databasemanager.vivinomodels.Source;
import com.soltator.databasemanager.vivinomodels.TypeOf;
import com.soltator.databasemanager.vivinomodels.WineStyleLevel;
import com.soltator.databasemanager.vivinomodels.WineStyleLevelDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.io.Serializable;
import java.util.ArrayList;

import soltator.database.DatabaseHelper;

public final class CartModels implements Serializable {

    public CartModels() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * The final fields are set by every constructor. The nullable fields stay null unless the
     * chosen constructor sets them.
     */
    public static final class CartItem2 implements Serializable {

        public final long wineId;
        public final String wineName;
        public final float rating;
        public final int ratingsCount;
        public final TypeOf type;
        /**
         * Null unless the sort-index constructor is used, which boxes its int.
         */
        public Integer sortIndex;
        public Source source;
        public String label;
        public Long merchantId;

        public CartItem2(long wineId, String wineName, float rating, int ratingsCount, TypeOf type, String label, Long merchantId) {
            this.wineId = wineId;
            this.wineName = wineName;
            this.rating = rating;
            this.ratingsCount = ratingsCount;
            this.type = type;
            this.label = label;
            this.merchantId = merchantId;
        }

        /**
         * Delegates with rating 0, count 0 and no merchant; source and sortIndex stay null.
         */
        public CartItem2(long wineId, String wineName, TypeOf type, String label) {
            this(wineId, wineName, 0, 0, type, label, null);
        }

        public CartItem2(long wineId, String wineName, float rating, int ratingsCount, TypeOf type) {
            this.wineId = wineId;
            this.wineName = wineName;
            this.rating = rating;
            this.ratingsCount = ratingsCount;
            this.type = type;
        }

        public CartItem2(long wineId, String wineName, float rating, int ratingsCount, TypeOf type, Source source, String label, Long merchantId) {
            this.wineId = wineId;
            this.wineName = wineName;
            this.rating = rating;
            this.ratingsCount = ratingsCount;
            this.type = type;
            this.source = source;
            this.label = label;
            this.merchantId = merchantId;
        }

        public CartItem2(long wineId, String wineName, float rating, int ratingsCount, int sortIndex, TypeOf type) {
            this.wineId = wineId;
            this.wineName = wineName;
            this.rating = rating;
            this.ratingsCount = ratingsCount;
            this.type = type;
            this.sortIndex = sortIndex;
        }

        /**
         * Runs a database query on every call. Levels come highest threshold first, so the first
         * one not above ratingsCount wins. For example, with thresholds 100, 25 and 0 and 30
         * ratings, 100 is skipped and 25 is returned. Returns null when the table is empty or
         * ratingsCount is below every threshold.
         */
        public final WineStyleLevel findStyleLevel() {
            WineStyleLevelDao dao = DatabaseHelper.getDaoSession().getWineStyleLevelDao();
            QueryBuilder<WineStyleLevel> queryBuilder = dao.queryBuilder();
            // Levels ordered by descending ratings threshold
            queryBuilder.orderDesc(WineStyleLevelDao.Properties.Thresholds_ratings_count);
            for (WineStyleLevel styleLevel : queryBuilder.list()) {
                if (ratingsCount >= styleLevel.getThresholds_ratings_count()) {
                    return styleLevel;
                }
            }
            return null;
        }
    }
}
