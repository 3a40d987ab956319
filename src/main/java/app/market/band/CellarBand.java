/*
 * Builds a market band for the one wine style the current user is running low on in their cellar.
 * handleError runs a raw SQL query over the local database, joining the user's current vintages,
 * the cellar add/consume history, wines and wine styles, and keeps at most one style. It stores
 * that style's name and remaining bottle count, then passes its id to loadStyleBands, or reports
 * an error through the callback when no style qualifies. formatTitle reads the count and name kept
 * by that query, so it needs handleError to have found a row first.
 */
package app.market.band;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.UserCellarDao;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.WineDao;
import com.soltator.databasemanager.vivinomodels.WineStyleDao;
import com.soltator.elbevik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.ui2.SearchSource;
import on.BandType;
import soltator.database.DatabaseHelper;

/**
 * This adapter handles wine styles that are to be replenished in the cellar.
 */
public final class CellarBand extends MarketBand {
    /**
     * Summed current bottle count of the chosen style, written by handleError and read by
     * formatTitle; it keeps its default of 0 until a row is read.
     */
    public int cellarCount;

    public CellarBand(EnumMapBindAdapter chapter, FragmentActivity activity) {
        super(chapter, activity);
    }

    @Override
    public final String getBandType() {
        return "Cellar Band";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.CELLAR;
    }

    @Override
    @SuppressLint("Range")
    public final void handleError(LoadCallback callback) throws IOException {
        // Names the user id column so the CURRENT subquery counts only the current user's
        // vintages. As an example, a style whose vintages saw 2 + 1 + 1 = 4 bottles added and now
        // hold 1 passes the HAVING filter (4 > 3, 1 <= 2); with 3 added, or 3 still held, it is
        // dropped.
        final String US = UserVintageDao.Properties.User_id.columnName;

        // DB query for the most recently updated wine style that was added to the cellar more than 3 times
        // but of which at most 2 bottles are left
        Cursor query = DatabaseHelper.rawQuery("SELECT " +
                "WS." + WineStyleDao.Properties.Id.columnName + ", " +
                "WS." + WineStyleDao.Properties.Name.columnName + ", " +
                "SUM(CURRENT.CELLAR_COUNT) current_cellar_count, " +
                "SUM(HISTORY.added), " +
                "MAX(HISTORY.LAST_UPDATED_AT) " +
                "FROM VINTAGE V " +
                "JOIN( " +
                "    SELECT V." + VintageDao.Properties.Id.columnName + ", UV." + UserVintageDao.Properties.Cellar_count.columnName +
                "    FROM USER_VINTAGE UV " +
                "    JOIN VINTAGE V ON V." + VintageDao.Properties.Id.columnName + " = UV." + UserVintageDao.Properties.Vintage_id.columnName +
                "    WHERE UV." + US + " = " + CoreApplication.getCurrentUserId() +
                "    GROUP BY V." + VintageDao.Properties.Id.columnName +
                ")  AS CURRENT ON V." + VintageDao.Properties.Id.columnName + " = CURRENT.ID " +
                "LEFT JOIN(" +
                "    SELECT V." + VintageDao.Properties.Id.columnName + ", " +
                "SUM(CASE WHEN CH." + UserCellarDao.Properties.Type.columnName + " = 'add' THEN count ELSE 0 END) added, " +
                "SUM(CASE WHEN CH." + UserCellarDao.Properties.Type.columnName + " = 'consume' THEN count ELSE 0 END) consumed, " +
                "MAX(CH." + UserCellarDao.Properties.Created_at.columnName + ") as LAST_UPDATED_AT " +
                "    FROM VINTAGE V" +
                "    JOIN USER_CELLAR CH ON CH." + UserCellarDao.Properties.Local_cellar_id.columnName + " = V." + VintageDao.Properties.Id.columnName +
                "    GROUP BY V." + VintageDao.Properties.Id.columnName +
                ") AS HISTORY ON V." + VintageDao.Properties.Id.columnName + " = HISTORY.ID " +
                "JOIN WINE W ON  W." + WineDao.Properties.Id.columnName + " = V." + VintageDao.Properties.Wine_id.columnName + " " +
                "JOIN WINE_STYLE WS ON WS." + WineStyleDao.Properties.Id.columnName + " = W." + WineDao.Properties.Style_id.columnName + " " +
                "GROUP BY WS." + WineStyleDao.Properties.Id.columnName + " " +
                "HAVING SUM(CURRENT.CELLAR_COUNT) <= 2 AND SUM(HISTORY.added) > 3 " +
                "ORDER BY MAX(HISTORY.LAST_UPDATED_AT) DESC LIMIT 1", null);

        // Stays null unless the query returns a row, which is how the no-match case is detected
        // below.
        Long wineStyleId = null;
        try {
            if (query.moveToFirst()) {
                // LIMIT 1 allows at most one row, so this loop body runs at most once.
                do {
                    wineStyleId = query.getLong(query.getColumnIndex(WineStyleDao.Properties.Id.columnName));
                    styleName = query.getString(query.getColumnIndex(WineStyleDao.Properties.Name.columnName));
                    // Reads the SUM aliased in the SELECT; the HAVING clause keeps it at 2 or
                    // less.
                    cellarCount = query.getInt(query.getColumnIndex("current_cellar_count"));
                } while (query.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws.
            query.close();
        }

        if (null != wineStyleId) {

            // The style band loader takes a list, so the single style id is wrapped in a
            // one-element list.
            List<Long> wineStyles = new ArrayList<>(1);
            wineStyles.add(wineStyleId);

            // Unlike ExploreSomethingNewBand, this passes null as the band type.
            loadStyleBands(callback, wineStyles, null);
        } else {
            callback.onError();
        }
    }

    @Override
    public final String formatTitle(String template) {
        // The template is ignored: a count of 0 picks the "out" string and 1 or 2 picks the
        // "almost out" string, each filled with the style name.
        return activity.getString(cellarCount == 0 ? R.string.you_are_out : R.string.you_are_almost_out, styleName);
    }

    @Override
    public final int pickLandscapeId() {
        return R.drawable.list_img_cellar;
    }

    @Override
    public final void prepareBand() {

    }

    @Override
    public final SearchSource getSource() {
        return SearchSource.MARKET_CELLAR_BAND;
    }
}
