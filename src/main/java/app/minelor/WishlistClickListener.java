/*
 * Toggles the wishlist button and saves the change through WishlistToggle. The button's checked
 * state at tap time decides the direction: checked removes and unchecked adds. After either path,
 * the button's checked state and label are set locally. An analytics event then records "Add" or
 * "Remove".
 */
package app.minelor;

import android.view.View;

import analytics.Analytics;

import app.ui.AppHelpers;
import app.ui2.WishlistToggle;

import com.soltator.SingleClickListener;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

public final class WishlistClickListener extends SingleClickListener {
    public final VintageDetailsAdapter fragment;
    public final VintageDetailsAdapter.ViewHolder holder;

    public WishlistClickListener(VintageDetailsAdapter vintageDetailsAdapter, VintageDetailsAdapter.ViewHolder viewHolder) {
        super(500);
        this.fragment = vintageDetailsAdapter;
        this.holder = viewHolder;
    }

    @Override
    public void onSingleClick(View view) {
        boolean z = false;
        // A checked button at tap time, labelled wish_listed by the add path, sends the tap down
        // the removal path.
        if (this.holder.wishButton.isChecked()) {
            UserVintage userVintage = fragment.userVintage;
            org.greenrobot.greendao.query.QueryBuilder queryBuilderQueryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
            // If this lookup on current user, vintage and Wishlisted_at gives a positive count, the
            // first matching row replaces fragment.userVintage. Otherwise the fragment's own copy
            // is toggled.
            queryBuilderQueryBuilder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(fragment.vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
            if (queryBuilderQueryBuilder.count() > 0) {
                org.greenrobot.greendao.query.QueryBuilder queryBuilderQueryBuilder2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                queryBuilderQueryBuilder2.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id), AppHelpers.getVintageById(fragment.vintage, UserVintageDao.Properties.Vintage_id), UserVintageDao.Properties.Wishlisted_at.isNotNull());
                queryBuilderQueryBuilder2.limit(1);
                userVintage = (UserVintage) queryBuilderQueryBuilder2.unique();
            }
            // If neither the database lookup nor the fragment gives a UserVintage, nothing is
            // toggled, but the button is still cleared.
            if (userVintage != null) {
                new WishlistToggle(userVintage).toggleWishlist();
            }
            this.holder.wishButton.setChecked(false);
            this.holder.wishButton.setText(R.string.wishlist);
        } else {
            z = true;
            // The add path builds its WishlistToggle from the vintage, the requested vintage id
            // and true, rather than from a stored UserVintage.
            new WishlistToggle(fragment.vintage, fragment.requestedVintageId, true).toggleWishlist();
            this.holder.wishButton.setChecked(true);
            this.holder.wishButton.setText(R.string.wish_listed);
        }
        // z is true only on the add path, which picks the "Add" label.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.WINE_BUTTON_ADD_TO_WISHLIST, "Action", z ? "Add" : "Remove");
    }
}
