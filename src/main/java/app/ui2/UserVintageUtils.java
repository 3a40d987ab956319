/*
 * Creates, looks up and persists user vintage rows in the local greenDAO database, and derives
 * country, region, image URI, share link and wishlist state from them. The create methods build a
 * UserVintage for the current user, link it to a copied or newly created label scan, and insert
 * it. saveBackend is the main write path: it stores a backend user vintage together with its
 * vintage, price, places, label scan, review, corrections and drinking window. It runs inside one
 * transaction, joining an outer one if open, and detaches the saved entity at the end. Lookups
 * combine a current-user condition from AppHelpers with a vintage condition.
 */
package app.ui2;

import model.VintageUtils;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.DrinkingWindow;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrections;
import com.soltator.databasemanager.vivinomodels.GrapeToCorrectionsDao;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.PlaceBackend;
import com.soltator.restmanager.vivinomodels.PriceBackend;
import com.soltator.restmanager.vivinomodels.UserVintageBackend;
import com.soltator.restmanager.vivinomodels.UserVintageUnifiedBackend;

import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;
import app.ui.AppHelpers;
import org.greenrobot.greendao.query.QueryBuilder;
import labelscan.LabelScanManager;
import user.util.ReviewHelper;

public final class UserVintageUtils {

    /**
     * Creates a new {@link UserVintage} for this logged in user and saves it.
     */
    @NonNull
    public static UserVintage createUserVintage(@NonNull UserVintage userVintage) {
        // Only the vintage id and a copy of the source's label scan carry over; other fields of
        // the passed entity are not read, and that entity itself is not inserted.
        UserVintage newUserVintage = new UserVintage();
        newUserVintage.setUser_id(CoreApplication.getCurrentUserId());
        newUserVintage.setCreated_at(new Date());
        newUserVintage.setLocal_label_id(LabelScanManager.copyLabelScan(userVintage.getLabelScan()).getLocal_id());
        newUserVintage.setVintage_id(userVintage.getVintage_id());
        DatabaseHelper.getUserVintageDao().insert(newUserVintage);
        return newUserVintage;
    }

    /**
     * Returns the number of {@link UserVintage} of the given user.
     */
    public static int countByUser(long pUserId) {
        QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // Match by user id.
        userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(pUserId));
        // count() returns a long; the int cast keeps only the low 32 bits, which matters only past
        // Integer.MAX_VALUE rows.
        return (int) userVintageQueryBuilder.count();
    }

    /**
     * Creates and saves a {@link UserVintage} and corresponding {@link LabelScan} for the specified
     * vintage id.
     *
     * @return the newly created user vintage
     */
    public static UserVintage createForVintage(long vintage_id) {

        long user_id = CoreApplication.getCurrentUserId();

        // load returns null when this id is not stored locally, and that null is what
        // createLabelScan then receives.
        Vintage vintage = DatabaseHelper.getVintageDao().load(vintage_id);

        UserVintage uv = new UserVintage();
        uv.setUser_id(user_id);
        uv.setVintage_id(vintage_id);
        uv.setCreated_at(new Date());

        // The scan is created before the insert so that its local id can be stored on the new row.
        LabelScan scan = LabelScanManager.createLabelScan(user_id, vintage, null);
        uv.setLocal_label_id(scan.getLocal_id());

        DatabaseHelper.getUserVintageDao().insert(uv);

        return uv;
    }

    /**
     * Works like createUserVintage, but starts from a scan and a vintage id; a null _vintageId
     * leaves the new row without a vintage.
     */
    public static UserVintage createForScan(LabelScan scan, Long _vintageId) {
        UserVintage uv = new UserVintage();
        uv.setUser_id(CoreApplication.getCurrentUserId());
        uv.setCreated_at(new Date());
        uv.setLocal_label_id(LabelScanManager.copyLabelScan(scan).getLocal_id());
        uv.setVintage_id(_vintageId);
        DatabaseHelper.getUserVintageDao().insert(uv);
        return uv;
    }

    /** The web page of the wine the user vintage is of, to share with a story or post. */
    public static String getShareLink(@NonNull UserVintage userVintage) {
        // String concatenation turns a null vintage id into the text "null" at the end of the
        // link.
        return "http://www.soltator.com/wines/" + userVintage.getVintage_id();
    }

    /**
     * Try get user vintage country from corrections then from vintage if present
     */
    @Nullable
    public static String getCountry2(UserVintage userVintage) {
        // Corrections win even when their country is null; the vintage is consulted only when
        // there are no corrections at all.
        if (userVintage.getLocal_corrections() != null) {
            return userVintage.getLocal_corrections().getCountry();
        }
        if (userVintage.getLocal_vintage() != null) {
            return VintageUtils.getCountryCode(userVintage.getLocal_vintage());
        }

        return null;
    }

    @Nullable
    public static Uri getImageUri(UserVintage userVintage) {
        LabelScan labelScan = userVintage.getLabelScan();
        Uri uri = null;
        // Without a label scan the result is null, even if the vintage has an image.
        if (labelScan != null) {
            WineImage wineImage = labelScan.getWineImage();
            if (wineImage != null) {
                // A stored wine image takes precedence, in medium or large size as useMediumImages
                // decides; otherwise the scan's image id is used, then the vintage's, each given
                // an https scheme.
                if(VintageUtils.useMediumImages()) {
                    uri = wineImage.getVariation_medium();
                } else {
                    uri = wineImage.getVariation_large();
                }
            } else if (labelScan.getImage_id() != null) {
                uri = Uri.parse(UriUtils.withHttpsScheme(labelScan.getImage_id()));
            } else if (userVintage.getLocal_vintage() != null) {
                uri = Uri.parse(UriUtils.withHttpsScheme(userVintage.getLocal_vintage().getImage_id()));
            }
        }
        return uri;
    }

    /**
     * Gets the wishlist date for this vintage (if the user has this vintage saved in his wishlist)
     *
     * @param vintage the vintage to check
     * @return When the vintage was saved in the wishlist
     */
    @Nullable
    public static Date getWishlistedAt(@NonNull Vintage vintage) {
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // Matches the current user, this vintage and a non-null wishlist date; limit(1) keeps
        // unique() from ever seeing more than one row when duplicates exist.
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id),
                UserVintageDao.Properties.Wishlisted_at.isNotNull());
        queryBuilder.limit(1);
        final UserVintage userVintage = (UserVintage) queryBuilder.unique();
        return userVintage != null ? userVintage.getWishlisted_at() : null;
    }

    /***
     * Try get user vintage region from corrections then from vintage if present
     */
    @Nullable
    public static String getRegionName(UserVintage userVintage) {
        // As in getCountry2, corrections are used even if their region name is null, and the
        // vintage is read only when there are none.
        if (userVintage.getLocal_corrections() != null) {
            return userVintage.getLocal_corrections().getRegion_name();
        }
        if (userVintage.getLocal_vintage() != null) {
            return VintageUtils.getRegionName(userVintage.getLocal_vintage());
        }

        return null;
    }

    /***
     * Get user vintage by vintage id
     */
    @Nullable
    public static UserVintage findByVintageId(long _vintageId) {
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                UserVintageDao.Properties.Vintage_id.eq(_vintageId));
        queryBuilder.limit(1);
        // list() with limit(1) returns the first of several matching rows instead of failing, and
        // an empty list gives null.
        List<UserVintage> list = queryBuilder.list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Constructs a new {@link UserVintageUnifiedBackend} instance from a {@link UserVintageBackend}
     * instance.
     *
     * @param userVintageBackend the older user vintage information
     * @return a new unified backend instance
     */
    @NonNull
    public static UserVintageUnifiedBackend toUnifiedBackend(@NonNull UserVintageBackend userVintageBackend) {
        // Nested objects are shared by reference, not copied, and any field not assigned here
        // keeps the new instance's default value.
        UserVintageUnifiedBackend userVintageUnifiedBackend = new UserVintageUnifiedBackend();
        userVintageUnifiedBackend.vintage = userVintageBackend.vintage;
        userVintageUnifiedBackend.image = userVintageBackend.image;
        userVintageUnifiedBackend.review = userVintageBackend.review;
        userVintageUnifiedBackend.price = userVintageBackend.price;
        userVintageUnifiedBackend.scan_location = userVintageBackend.scan_location;
        userVintageUnifiedBackend.corrections = userVintageBackend.corrections;
        userVintageUnifiedBackend.drinking_window = userVintageBackend.drinking_window;
        userVintageUnifiedBackend.label_scan = userVintageBackend.label_scan;
        userVintageUnifiedBackend.setUpdated_at(userVintageBackend.getUpdated_at());
        userVintageUnifiedBackend.deleted_at = userVintageBackend.deleted_at;
        userVintageUnifiedBackend.label_id = userVintageBackend.label_id;
        userVintageUnifiedBackend.setLocal_label_id(userVintageBackend.getLocal_label_id());
        return userVintageUnifiedBackend;
    }

    /**
     * Determines if this vintage is wishlisted by this logged-in user, based on either
     * the specified userVintage and/or the vintage. At least one of these objects must
     * be specified (although both may be supplied as well).
     *
     * @param userVintage the user-specific vintage (optional)
     * @param vintage     the vintage (optional)
     * @return true if the vintage has been wishlisted.
     */
    public static boolean isWishlisted(@Nullable UserVintage userVintage, @Nullable Vintage vintage) {
        // A supplied userVintage decides alone; the vintage is queried only when userVintage is
        // null, and with both null the result is false.
        if (userVintage != null) {
            return userVintage.getWishlisted_at() != null;
        }
        if (vintage != null) {
            // No user vintage was supplied. Use the vintage to find it, if possible.
            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
            queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                    AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id),
                    UserVintageDao.Properties.Wishlisted_at.isNotNull());
            // getWishlistedAt runs the same conditions again, so it gives a date here unless rows
            // change between the two queries.
            if (queryBuilder.count() > 0) {
                // Found a wishlisted vintage.
                return getWishlistedAt(vintage) != null;
            }
        }
        // Vintage not found in wishlist.
        return false;
    }

    @Nullable
    public static QueryBuilder<UserVintage> buildVintageQuery(long pUserVintageLocalId) {
        // Get user vintage.
        final UserVintage userVintage = DatabaseHelper.getUserVintageDao().load(pUserVintageLocalId);
        if (userVintage == null) {
            // User vintage not found.
            return null;
        }

        // Get vintage id.
        final Long vintage_id = userVintage.getVintage_id();
        if (vintage_id == null) {
            // User vintage does not have vintage id.
            return null;
        }

        // The builder matches every row of the current user with that vintage, including the row
        // loaded above.
        QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
        // Match by current user and vintage id.
        queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
                UserVintageDao.Properties.Vintage_id.eq(vintage_id));
        return queryBuilder;
    }

    /**
     * Saves {@link UserVintageBackend} from backend call to local database for active
     * account.
     */
    public static void save(UserVintageBackend pUserVintage) {
        // Passes false for pIsSync and fetchFromBackend, so local rows are looked up and updated
        // but the vintage is not fetched again.
        saveBackend(pUserVintage, CoreApplication.getCurrentUserId(), false, false);
    }

    /**
     * Saves {@link UserVintageBackend} from backend call to local database.
     *
     * @param pUserVintage     The UserVintageBackend received that needs to be saved in
     *                         the local database.
     * @param pUserId          Owner of the user vintage.
     * @param pIsSync          If true, existing local user vintages, prices and review activity
     *                         ids are not looked up and updated.
     * @param fetchFromBackend Passed on when saving the vintage.
     */
    public static void saveBackend(UserVintageBackend pUserVintage, long pUserId,
                                   boolean pIsSync, boolean fetchFromBackend) {
        // true if we are already inside a transaction
        boolean inTransaction = DatabaseHelper.isInTransaction();

        // Only the outermost caller begins, marks and ends the transaction; a nested call joins it
        // and leaves the commit to that caller.
        if (!inTransaction) {
            DatabaseHelper.beginTransaction();
        }

        try {

            // Outside sync, when the owner is the current user, cellar count and wishlist date are
            // copied onto every local row of the same vintage, so duplicate rows stay in step.
            if (!pIsSync && pUserVintage.vintage != null) {
                if (pUserId == CoreApplication.getCurrentUserId()) {
                    QueryBuilder<UserVintage> userVintageQueryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    userVintageQueryBuilder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()),
                            UserVintageDao.Properties.Vintage_id.eq(pUserVintage.vintage.getId()));
                    List<UserVintage> localUserVintages = userVintageQueryBuilder.list();
                    for (UserVintage local : localUserVintages) {
                        local.setCellar_count(pUserVintage.getCellar_count());
                        local.setWishlisted_at(pUserVintage.getWishlisted_at());
                        local.update();
                    }
                }
            }

            if (pUserVintage.vintage != null) {
                // The vintage is saved first so its id can be set on the user vintage before that
                // row is inserted.
                VintageUtils.saveVintage(pUserVintage.vintage, fetchFromBackend);
                pUserVintage.setVintage_id(pUserVintage.vintage.getId());
            }

            if (pUserVintage.review != null) {
                // A review whose id is null or 0 is dropped here, so the later review step is
                // skipped and no review is linked.
                if (pUserVintage.review.getId() == null || pUserVintage.review.getId() == 0) {
                    pUserVintage.review = null;
                }
            }

            if (pUserVintage.price != null) {

                // Outside sync, the stored row with the same backend id has its old price deleted
                // before the new one is written, so it does not keep a stale price.
                if (!pIsSync) {
                    QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
                    queryBuilder.where(UserVintageDao.Properties.Id.eq(pUserVintage.getId()));
                    UserVintage localUserVintage = queryBuilder.unique();
                    if (localUserVintage != null && localUserVintage.getLocal_price() != null) {
                        localUserVintage.getLocal_price().delete();
                    }
                }

                PriceBackend priceBackend = pUserVintage.price;

                // The place is saved first because its local id has to be set on the price before
                // the price row is inserted.
                if (priceBackend.location != null) {
                    PlaceSaver.savePlace(priceBackend.location, false);
                    priceBackend.setLocationId(priceBackend.location.getLocal_id());
                }

                // insertOrReplace returns the row id, which becomes the user vintage's price link.
                long price_id = DatabaseHelper.getDaoSession().getPriceDao().insertOrReplace(priceBackend);
                pUserVintage.setPrice_id(price_id);
            }

            PlaceBackend placeBackend = pUserVintage.scan_location;
            if (placeBackend != null) {
                // Same order as for the price: the scan location is saved first so its local id
                // can be stored on the user vintage.
                PlaceSaver.savePlace(placeBackend, false);
                pUserVintage.setScan_location_id(pUserVintage.scan_location.getLocal_id());
            }

            UserVintage localUserVintage = null;
            QueryBuilder<UserVintage> queryBuilder = DatabaseHelper.getUserVintageDao().queryBuilder();
            queryBuilder.where(UserVintageDao.Properties.Id.eq(pUserVintage.getId()));
            localUserVintage = queryBuilder.unique();
            // Reusing the stored local id makes insertOrReplace below overwrite that row instead
            // of adding a second one; the stored label link is kept as well.
            if (localUserVintage != null) {
                pUserVintage.setLocal_id(localUserVintage.getLocal_id());
                // The stored drinking window is carried over when no new one was sent.
                if (pUserVintage.drinking_window == null) {
                    pUserVintage.setDrinkingWindow(localUserVintage.getDrinkingWindow());
                }
                pUserVintage.setLocal_label_id(localUserVintage.getLocal_label_id());
            } else {
                // A new row gets a label scan built from the backend label id, owner and image
                // location; if that fails, the error is logged and the label link stays as it
                // arrived.
                try {
                    LabelScan label = new LabelScan();
                    label.setId(pUserVintage.label_id);
                    label.setUser_id(pUserId);
                    if (pUserVintage.image != null) {
                        label.setImage_id(pUserVintage.image.getLocation());
                    }

                    DatabaseHelper.getLabelScanDao().insertOrReplace(label);
                    pUserVintage.setLocal_label_id(label.getLocal_id());
                } catch (Exception e) {
                    Log.e("i4", "Exception: " + e);
                }
            }

            // The owner is set just before the write, so pUserId is what gets stored, whatever the
            // backend sent.
            pUserVintage.setUser_id(pUserId);
            DatabaseHelper.getUserVintageDao().insertOrReplace(pUserVintage);

            if (pUserVintage.review != null) {

                Long wineId = null;
                if (pUserVintage.vintage != null && pUserVintage.vintage.wine != null) {
                    wineId = pUserVintage.vintage.wine.getId();
                }

                // The review is linked by the backend user vintage id, the vintage id and the
                // owner before saveReview stores it.
                pUserVintage.review.setUser_vintage_id(pUserVintage.getId());
                if (pUserVintage.vintage != null) {
                    pUserVintage.review.setVintageId(pUserVintage.vintage.getId());
                }
                pUserVintage.review.setUserId(pUserId);

                // Outside sync, an activity id already stored for this review is carried over so
                // the save below does not lose it.
                if (!pIsSync) {
                    QueryBuilder<Review> reviewQueryBuilder = DatabaseHelper.getReviewDao().queryBuilder();
                    reviewQueryBuilder.where(ReviewDao.Properties.Id.eq(pUserVintage.review.getId()));
                    Review localReview = reviewQueryBuilder.unique();
                    if (localReview != null && localReview.getActivityId() != null) {
                        pUserVintage.review.setActivityId(localReview.getActivityId());
                    }
                }

                ReviewHelper.saveReview(pUserVintage.review, pUserId, wineId, pIsSync);

                // Any exception from update is ignored, so the rest of the save goes on.
                try {
                    pUserVintage.review.update();
                } catch (Exception e) {
                }
                // The user vintage row was written before the review was linked, so it is updated
                // again to store that link.
                pUserVintage.setLocal_review(pUserVintage.review);
                pUserVintage.update();
            }

            // The label scan is resolved through the local label link set above, for a new or an
            // existing row alike.
            LabelScan labelScan = pUserVintage.getLabelScan();

            if (pUserVintage.image != null && labelScan != null) {
                LabelScanManager.saveWineImage(pUserVintage.image);
                labelScan.setImage_id(pUserVintage.image.getLocation());
                labelScan.update();
            }

            // Corrections are keyed by the user vintage's local id, available after the insert
            // above.
            if (pUserVintage.corrections != null) {
                pUserVintage.corrections.setUserVintageId(pUserVintage.getLocal_id());
                List<Long> grapeIds = pUserVintage.corrections.grapes;
                if (grapeIds != null) {
                    for (Long grapeId : grapeIds) {
                        QueryBuilder<GrapeToCorrections> queryBuilderGTC = DatabaseHelper.getDaoSession().getGrapeToCorrectionsDao().queryBuilder();
                        queryBuilderGTC.where(GrapeToCorrectionsDao.Properties.GrapeId.eq(grapeId),
                                GrapeToCorrectionsDao.Properties.CorrectionsId.eq(pUserVintage.getLocal_id()));

                        // A grape link row is inserted only if none exists for this grape and
                        // correction, so repeated saves add no duplicates; a null grape list adds
                        // none.
                        if (queryBuilderGTC.count() == 0) {
                            GrapeToCorrections newGtc = new GrapeToCorrections(null, grapeId, pUserVintage.getLocal_id());
                            DatabaseHelper.getDaoSession().getGrapeToCorrectionsDao().insert(newGtc);
                        }
                    }
                }
                DatabaseHelper.getDaoSession().getCorrectionsDao().insertOrReplace(pUserVintage.corrections);
            }

            DrinkingWindow drinkingWindow = pUserVintage.drinking_window;
            if (drinkingWindow != null) {
                if (localUserVintage != null) {
                    // Reusing the stored drinking window id makes insertOrReplace overwrite that
                    // window instead of adding a new row.
                    drinkingWindow.setId(localUserVintage.getDrinking_window_id());
                }
                DatabaseHelper.getDaoSession().getDrinkingWindowDao().insertOrReplace(pUserVintage.drinking_window);
                pUserVintage.setDrinkingWindow(pUserVintage.drinking_window);
                pUserVintage.update();
            }

            if (!inTransaction) {
                DatabaseHelper.setTransactionSuccessful();
            }

        } finally {
            // If an exception escaped, the transaction ends here without being marked successful.
            if (!inTransaction) {
                DatabaseHelper.endTransaction();
            }
        }

        // Detaching drops this instance from the DAO's identity scope, so later loads of the same
        // key build a new object from the database.
        DatabaseHelper.getUserVintageDao().detach(pUserVintage);
    }

    /**
     * Saves {@link UserVintageBackend} from backend call to local database for the active
     * account, passing {@code true} as fetchFromBackend.
     */
    public static void saveAndRefresh(UserVintageBackend pUserVintage) {
        // Same as save, but passes true for fetchFromBackend when the vintage is saved.
        saveBackend(pUserVintage, CoreApplication.getCurrentUserId(), false, true);
    }
}
