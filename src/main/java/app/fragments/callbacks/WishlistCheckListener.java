/*
 * Reacts to the wishlist switch on a vintage screen. Checking it creates a WishlistToggle for the
 * vintage and the fragment's user id and records an analytics event. Unchecking looks in the local
 * database for a wishlisted row of the current user and vintage, falls back to the UserVintage
 * given at construction, and toggles that entry.
 */
package app.fragments.callbacks;

import android.widget.CompoundButton;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.fragments.VintageBaseFragment;

import analytics.Analytics;
import app.ui.AppHelpers;
import app.ui2.WishlistToggle;
import org.greenrobot.greendao.query.QueryBuilder;
import soltator.database.DatabaseHelper;

public final class WishlistCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VintageBaseFragment fragment;
    public final Vintage vintage;
    public final UserVintage userVintage;

    public WishlistCheckListener(VintageBaseFragment fragment, Vintage vintage, UserVintage userVintage) {
        this.fragment = fragment;
        this.vintage = vintage;
        this.userVintage = userVintage;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VintageBaseFragment fragment = this.fragment;
        Vintage vintage = this.vintage;
        if (isChecked) {
            // The true flag is passed on the adding path; no analytics event is sent when an item
            // is removed.
            new WishlistToggle(vintage, fragment.model.userId, true).toggleWishlist();
            Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST);
        } else {
            int state = isChecked ? 1 : 0;
            fragment.getClass();
            QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());

            // Find the user vintage if we can
            UserVintage userVintage;
            // The query is counted first and then rebuilt with limit 1, so several matching rows
            // still yield one entity instead of unique() throwing.
            if (queryBuilder.count() > 0L) {
                queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                queryBuilder.limit(1);
                userVintage = (UserVintage) queryBuilder.unique();
            } else {
                userVintage = this.userVintage;
            }
            // Nothing is toggled when neither the database nor the constructor supplies a
            // UserVintage.
            if (userVintage != null) {
                WishlistToggle wishlistToggle = new WishlistToggle(userVintage);
                wishlistToggle.toggleWishlist();
            }
        }
    }
}
