/*
 * Fills a VintageLogAdapter with detail rows for one vintage. The user's own entry adds price,
 * place, note and drinking-window rows, and wishlist and cellar rows follow. greenDAO queries over
 * the current user's UserVintage records then add rows for other wines from the same winery, the
 * user's entries for this vintage, wishlisted other vintages and other vintages of the same wine.
 * Reviews of the wine come last. Some rows are inserted at index 0 and others appended, so the
 * final order depends on the order of these steps.
 */
package app.ui2;

import app.ui.AppHelpers;
import app.ui.ClickDispatcher;
import app.click.ActionClickListener;
import app.minelor.DetailRow;
import app.minelor.VintageLogAdapter;
import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import soltator.database.DatabaseHelper;
import user.util.ReviewHelper;

import android.text.TextUtils;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageDao;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soltator.web.app.R;

/**
 * Helper methods for handling actions for a vintage.
 */
public final class VintageActionHelper {
    /**
     * Add vintage actions.
     *
     * @param userVintage       The user's vintage
     * @param vintage           The vintage
     * @param adapter           The adapter to add actions to
     * @param showDrinkingData  Whether or not to show drinking data.
     */
    public static void addVintageActions(UserVintage userVintage, Vintage vintage, VintageLogAdapter adapter, boolean showDrinkingData) {
        // With a null userVintage, the four entry rows are skipped, but the wishlist, cellar and
        // cellared-before rows are still requested with null.
        if (userVintage != null) {
            if (userVintage.getPrice_id() != null) {
                adapter.addPriceRow(userVintage);
            }

            if (userVintage.getPlace() != null) {
                adapter.addPlaceRow(userVintage);
            }

            if (!TextUtils.isEmpty(userVintage.getPersonal_note())) {
                adapter.addPersonalNoteRow(userVintage);
            }

            // The drinking window is shown only when the caller asks for it and the entry has one.
            if (showDrinkingData && userVintage.getDrinkingWindow() != null) {
                adapter.addDrinkingWindowRow(userVintage);
            }
        }

        // Add wishlist text
        adapter.addWishlistRow(userVintage, vintage);
        // Add cellar history row
        adapter.addCellarHistoryRow(userVintage, vintage);
        // Add cellared before row
        adapter.addCellaredBeforeRow(userVintage);

        // Add how many vintages from same winery I have.
        int otherUserVintages = 0;
        // Needs the vintage's local wine and its winery loaded. Otherwise the count stays 0 and no
        // winery row is added.
        if (vintage != null && vintage.getLocal_wine() != null && vintage.getLocal_wine().getLocal_winery() != null) {
            QueryBuilder user_vintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            user_vintageQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));
            Join vintageJoin = user_vintageQueryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class);
            // Excludes the shown wine, so the query returns the user's entries for vintages of
            // other wines whose winery matches this one.
            vintageJoin.where(VintageDao.Properties.Wine_id.notEq(vintage.getLocal_wine().getId()));
            user_vintageQueryBuilder.join(vintageJoin, VintageDao.Properties.Wine_id, Wine.class, WineDao.Properties.Id).where(WineDao.Properties.Winery_id.eq(vintage.getLocal_wine().getWinery_id()));

            List<UserVintage> user_vintages = user_vintageQueryBuilder.list();
            if (!user_vintages.isEmpty()) {
                // The set holds vintage ids, so repeated entries count once. Entries for vintages
                // 5, 5 and 7 give a count of 2.
                Set<Long> wineIds = new HashSet<>();
                List<UserVintage> filteredList = new ArrayList<>();
                for (UserVintage user_vintage : user_vintages) {
                    if (!wineIds.contains(user_vintage.getVintage_id())) {
                        wineIds.add(user_vintage.getVintage_id());
                        filteredList.add(user_vintage);
                    }
                }
                otherUserVintages = filteredList.size();
            }
        }

        if (otherUserVintages > 0) {
            // The count is used both to pick the plural form and as its format argument.
            String btnText = adapter.rowBuilder.activity.getResources().getQuantityString(R.plurals.x_other_wines_from_this_winery, otherUserVintages, otherUserVintages);
            ActionClickListener actionClickListener = new ActionClickListener(6, adapter.rowBuilder, vintage);
            // Inserted at index 0. The later other-vintages row is also inserted at 0, so it ends
            // up above this one.
            adapter.rowBuilder.items.add(0, new DetailRow(8, R.drawable.ic_bottles_16dp, btnText, actionClickListener, null, null, null));
        }
        // Add how many entries I have for this vintage
        int otherUserCount = countUserVintages(vintage);
        // Adds the row only when the user has at least one entry for this exact vintage.
        if (otherUserCount > 0) {
            adapter.addOtherUsersRow(vintage, otherUserCount);
        }

        // Add wishlisted vintages of this wine
        List<UserVintage> otherWishlistedVintages = Collections.emptyList();
        if (vintage != null) {
            otherWishlistedVintages = new ArrayList<>();
            QueryBuilder user_vintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // Wishlisted entries of the current user, excluding this vintage, joined to vintages
            // of the same wine.
            user_vintageQueryBuilder.where(UserVintageDao.Properties.Wishlisted_at.isNotNull(), UserVintageDao.Properties.Vintage_id.notEq(vintage.getId()), AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));

            user_vintageQueryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class).where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));

            List<UserVintage> user_vintages = user_vintageQueryBuilder.list();
            if (!user_vintages.isEmpty()) {
                Set<Long> wineIds = new HashSet<>();
                for (UserVintage user_vintage : user_vintages) {
                    if (!wineIds.contains(user_vintage.getVintage_id())) {
                        // Keeps the first entry per vintage id. The cast below is valid because
                        // this branch replaced the empty list with an ArrayList.
                        wineIds.add(user_vintage.getVintage_id());
                        ((ArrayList<UserVintage>) otherWishlistedVintages).add(user_vintage);
                    }
                }
            }
        }

        if (otherWishlistedVintages.size() > 0) {
            String btnText;
            // Several vintages show a count. Exactly one shows its year, read through
            // getLocal_vintage, which must then be loaded.
            if (otherWishlistedVintages.size() > 1) {
                btnText = adapter.rowBuilder.activity.getString(R.string.wishlisted_x_other_vintages, otherWishlistedVintages.size());
            } else {
                btnText = adapter.rowBuilder.activity.getString(R.string.wishlisted_the_x_vintage, otherWishlistedVintages.get(0).getLocal_vintage().getYear());
            }

            ClickDispatcher clicker = new ClickDispatcher(10, adapter.rowBuilder, otherWishlistedVintages);
            // Appended at the end, unlike the winery and other-vintages rows.
            adapter.rowBuilder.items.add(new DetailRow(10, R.drawable.ic_wishlist_16dp, btnText, clicker, null, null, null));
        }

        // Add other vintages from same wine
        int otherWineVintages = 0;
        if (vintage != null) {
            QueryBuilder user_vintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            user_vintageQueryBuilder.where(UserVintageDao.Properties.Vintage_id.notEq(vintage.getId()), AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id));

            user_vintageQueryBuilder.join(UserVintageDao.Properties.Vintage_id, Vintage.class).where(VintageDao.Properties.Wine_id.eq(vintage.getWine_id()));

            List<UserVintage> user_vintages = user_vintageQueryBuilder.list();
            // No empty check is needed: an empty result leaves the set at size 0 and no row is
            // added.
            Set<Long> wineIds = new HashSet<>();
            for (UserVintage user_vintage : user_vintages) {
                if (!wineIds.contains(user_vintage.getVintage_id())) {
                    wineIds.add(user_vintage.getVintage_id());
                }
            }
            // Entries for vintages 2015, 2015 and 2018 of this wine give 2 distinct vintages.
            otherWineVintages = wineIds.size();
        }

        if (otherWineVintages > 0) {
            String btnText = adapter.rowBuilder.activity.getResources().getQuantityString(R.plurals.x_other_vintage_in_my_wines, otherWineVintages, otherWineVintages);
            final app.minelor.LogAdapter rowBuilder = adapter.rowBuilder;
            // Opens the list of the user's other vintages of this wine, as the winery row does for
            // the winery's wines; the result comes back to the adapter's activity.
            android.view.View.OnClickListener clicker = v -> {
                android.content.Intent intent = new android.content.Intent(v.getContext(), com.soltator.activities.MyLogRelatedWines.class);
                // A row exists only when vintage was non-null, so it is safe to dereference here.
                // A missing local wine just leaves out the title.
                Wine localWine = vintage.getLocal_wine();
                if (localWine != null) {
                    intent.putExtra("title", localWine.getName());
                }
                intent.putExtra("arg_vintage_detail_type", com.soltator.activities.DetailType.TYPE_LOG_OTHER_VINTAGES);
                intent.putExtra("VINTAGE_ID", vintage.getId());
                intent.putExtra("wine_id", vintage.getWine_id());
                // The result comes back to rowBuilder.activity's onActivityResult under request
                // code 2010.
                rowBuilder.activity.startActivityForResult(intent, 2010);
            };
            // Inserted at index 0, so it sits above the winery row added earlier.
            adapter.rowBuilder.items.add(0, new DetailRow(9, R.drawable.ic_bottles_16dp, btnText, clicker, null, null, null));
        }

        if (vintage != null) { // If the vintage isn't null add reviews of its wine
            // Reviews are looked up by the wine's id and the current user id.
            List<Review> reviews = ReviewHelper.getReviews(vintage.getWine_id(), CoreApplication.getCurrentUserId(), null);
            if (!reviews.isEmpty()) {
                // An empty result leaves the adapter's reviews untouched.
                adapter.setReviews(reviews);
            }
        }
    }


    /**
     * Returns 0 for a null vintage. Otherwise it counts the current user's entries for this
     * vintage in the database, narrowing the long count to int.
     */
    public static int countUserVintages(Vintage vintage) {
        if (vintage == null) return 0;
        QueryBuilder user_vintageQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        user_vintageQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id));
        return (int) user_vintageQueryBuilder.count();
    }
}
