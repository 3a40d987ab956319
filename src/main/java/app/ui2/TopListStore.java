/*
 * Writes top lists received from the backend into the local greenDAO database, first storing each
 * list's image and syncing its author so the list row can point at their local copies. save
 * handles one list, joins any transaction already open, keeps stored values for fields the server
 * left null, and returns a freshly loaded copy; saveAll writes a batch in its own transaction
 * without that merge.
 */
package app.ui2;

import android.database.sqlite.SQLiteConstraintException;

import labelscan.LabelScanManager;
import com.soltator.databasemanager.vivinomodels.TopList;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.TopListBackend;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import user.util.UserUtils;
import soltator.database.DatabaseHelper;
import org.greenrobot.greendao.AbstractDao;

import java.util.List;

public final class TopListStore {

    public static TopList save(TopListBackend topListBackend) {
        // When the caller already holds a transaction, this method neither begins, marks
        // successful nor ends it, so the caller's outcome decides whether these writes persist.
        boolean isInTransaction = DatabaseHelper.isInTransaction();
        if (!isInTransaction) {
            DatabaseHelper.beginNonExclusiveTransaction();
        }

        try {
            if (topListBackend.image != null && topListBackend.image.variations != null) {
                // A constraint failure on the image row is swallowed, so the top list is still saved.
                try {
                    LabelScanManager.saveWineImage(topListBackend.image);
                } catch (SQLiteConstraintException ignored) {
                }
                // Set even when the image insert hit a constraint failure, so the list still
                // refers to that location.
                topListBackend.setImage_id(topListBackend.image.getLocation());
            }

            if (topListBackend.author != null) {
                topListBackend.setLocalAuthor(UserUtils.syncUser(topListBackend.author));
            }

            // insertOrReplace writes the whole row, so fields the incoming list leaves null are
            // first filled from the stored row rather than wiping it.
            if (topListBackend.getId() != null) {
                TopList existing = DatabaseHelper.getTopListDao2().load(topListBackend.getId());
                if (existing != null) {
                    mergeMissingFields(existing, topListBackend);
                }
            }

            DatabaseHelper.getTopListDao2().insertOrReplace(topListBackend);
            // Detaching drops the entity from the DAO's identity scope, so the load below reads
            // the row from the database instead of handing back the argument object.
            DatabaseHelper.getTopListDao2().detach(topListBackend);

            if (!isInTransaction) {
                DatabaseHelper.setTransactionSuccessful();
            }
        } finally {
            if (!isInTransaction) {
                DatabaseHelper.endTransaction();
            }
        }

        return DatabaseHelper.getTopListDao2().load(topListBackend.getId());
    }

    /**
     * Begins its own transaction without checking for an outer one, and does no merge, so null
     * fields overwrite stored values; a null list commits an empty transaction.
     */
    public static void saveAll(List<TopListBackend> topLists) {
        DatabaseHelper.beginNonExclusiveTransaction();
        try {
            AbstractDao dao = DatabaseHelper.getTopListDao2();
            if (topLists != null) {
                for (TopListBackend topList : topLists) {
                    if (topList.image != null) {
                        if (topList.image.variations != null) {
                            // Copies each size out of the nested variations object onto the image
                            // before its row is written.
                            topList.image.setVariation_large(topList.image.variations.large);
                            topList.image.setVariation_medium(topList.image.variations.medium);
                            topList.image.setVariation_medium_square(topList.image.variations.medium_square);
                            topList.image.setVariation_small_square(topList.image.variations.small_square);
                            try {
                                DatabaseHelper.getWineImageDao2().insertOrReplace(topList.image);
                            } catch (SQLiteConstraintException ignored) {
                            }
                            topList.setImage_id(topList.image.getLocation());
                        }
                    }
                    if (topList.author != null) {
                        topList.setLocalAuthor(UserUtils.syncUser(topList.author));
                    }
                    dao.insertOrReplace(topList);
                }
            }
            DatabaseHelper.setTransactionSuccessful();
        } finally {
            DatabaseHelper.endTransaction();
        }
    }

    /**
     * Fills each null field of incoming from existing, in place; non-null incoming values always
     * win, so this merge cannot clear a stored value.
     */
    public static void mergeMissingFields(TopList existing, TopListBackend incoming) {
        if (incoming.getName() == null) {
            incoming.setName(existing.getName());
        }
        if (incoming.getSeo_name() == null) {
            incoming.setSeo_name(existing.getSeo_name());
        }
        if (incoming.getDescription() == null) {
            incoming.setDescription(existing.getDescription());
        }
        if (incoming.getShort_description() == null) {
            incoming.setShort_description(existing.getShort_description());
        }
        if (incoming.getCountry() == null) {
            incoming.setCountry(existing.getCountry());
        }
        if (incoming.getState() == null) {
            incoming.setState(existing.getState());
        }
        if (incoming.getLevel() == null) {
            incoming.setLevel(existing.getLevel());
        }
        // Image and author are judged by the incoming objects but copied from the stored row's
        // linked entities.
        if (incoming.image == null) {
            incoming.setWineImage(existing.getWineImage());
        }
        if (incoming.author == null) {
            incoming.setLocalAuthor(existing.getLocalAuthor());
        }
    }
}
