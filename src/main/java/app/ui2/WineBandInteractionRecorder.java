/*
 * Keeps a per-band-type interaction count in the local database, one row per band type name,
 * together with the time of the latest interaction.
 */
package app.ui2;

import com.soltator.databasemanager.vivinomodels.WineBandInteraction;
import com.soltator.databasemanager.vivinomodels.WineBandInteractionDao;

import java.util.Date;
import java.util.List;

import on.BandType;
import soltator.database.DatabaseHelper;

public final class WineBandInteractionRecorder {

    /**
     * Adds one interaction to the stored weight of the band type, or inserts
     * a first interaction if none exists yet.
     */
    public synchronized static void recordInteraction(BandType bandType) {

        // Reads at most one row matching the band type's enum name.
        org.greenrobot.greendao.query.QueryBuilder bandTypeBuilder = DatabaseHelper.getDaoSession().getWineBandInteractionDao().queryBuilder();
        org.greenrobot.greendao.query.WhereCondition queryProp = WineBandInteractionDao.Properties.ViewType.eq(bandType.name());
        org.greenrobot.greendao.query.WhereCondition[] conditions = new org.greenrobot.greendao.query.WhereCondition[0];
        bandTypeBuilder.where(queryProp, conditions);
        bandTypeBuilder.limit(1);

        List<WineBandInteraction> interaction = bandTypeBuilder.list();
        // A band type seen for the first time gets a new row whose weight starts at 1.
        if (interaction.isEmpty()) {
            WineBandInteraction newInteraction = new WineBandInteraction();
            newInteraction.setViewType(bandType.name());
            newInteraction.setWeight(1);
            newInteraction.setLastInteracted(new Date());

            DatabaseHelper.getDaoSession().getWineBandInteractionDao().insert(newInteraction);
        } else {
            WineBandInteraction bandInteraction = interaction.get(0);
            // Increments the stored weight, so 3 becomes 4, and refreshes the timestamp; the
            // method is synchronized so two calls in this process cannot both read 3 and both
            // write 4.
            bandInteraction.setWeight(bandInteraction.getWeight() + 1);
            bandInteraction.setLastInteracted(new Date());

            bandInteraction.update();
        }
    }
}
