/*
 * Wishlist checkbox handler for two screens, with kind choosing how the three Object fields are
 * cast. For kind 0, checking adds the vintage for the holder's user through WishlistToggle.
 * Unchecking there finds the wishlisted UserVintage in the local greenDAO store and toggles it.
 * For any other kind only user presses count. Checking then tracks an analytics event and queues
 * an add worker, and unchecking queues a removal worker.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.soltator.activities.ShowImageActivity;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import org.greenrobot.greendao.Property;

import analytics.Analytics;
import soltator.database.DatabaseHelper;
import activityfeed.UserRatedAdapter;
import app.ui2.WishlistToggle;

public final class VintageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * For kind 0 the three fields hold a Vintage, a CheckoutItem and a UserVintage. For other
     * kinds they hold a UserRatedAdapter, its ViewHolder and a View. A mismatch throws
     * ClassCastException.
     */
    public final Object item;
    public final Object holder;
    public final Object view;

    public VintageCheckedListener(int type, Object item, Object holder, Object view) {
        this.kind = type;
        this.item = item;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Object view = this.view;
        Object holder = this.holder;
        Object item = this.item;
        switch (this.kind) {
            case 0:
                Vintage vintage = (Vintage) item;
                ShowImageActivity.CheckoutItem checkoutItem = (ShowImageActivity.CheckoutItem) holder;
                UserVintage userVintage = (UserVintage) view;
                int i = ShowImageActivity.DEFAULT_FLAGS;
                if (isChecked) {
                    // The add path takes no database lookup; the WishlistToggle is built from the
                    // vintage, the holder's user id and true.
                    new WishlistToggle(vintage, checkoutItem.userId, true).toggleWishlist();
                } else {
                    // When the first query counts a match, a second query with the same
                    // conditions and limit(1) supplies the UserVintage. Otherwise the UserVintage
                    // passed in is kept, and nothing is toggled when it is null.
                    org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getUserVintageDao2().queryBuilder();
                    Property property = UserVintageDao.Properties.User_id;
                    org.greenrobot.greendao.query.WhereCondition.PropertyCondition userCondition = AppHelpers.getCurrentUserEntity(property);
                    org.greenrobot.greendao.query.WhereCondition[] conditions = new org.greenrobot.greendao.query.WhereCondition[2];
                    Property property2 = UserVintageDao.Properties.Vintage_id;
                    conditions[0] = AppHelpers.getVintageById(vintage, property2);
                    Property property3 = UserVintageDao.Properties.Wishlisted_at;
                    conditions[1] = property3.isNotNull();
                    // greenDAO's where() joins the conditions with AND. Three must hold: the
                    // AppHelpers User_id condition, the AppHelpers Vintage_id condition for this
                    // vintage, and a non-null Wishlisted_at.
                    queryBuilder.where(userCondition, conditions);
                    if (queryBuilder.count() > 0L) {
                        org.greenrobot.greendao.query.QueryBuilder queryBuilder2 = DatabaseHelper.getUserVintageDao2().queryBuilder();
                        org.greenrobot.greendao.query.WhereCondition.PropertyCondition userCondition2 = AppHelpers.getCurrentUserEntity(property);
                        org.greenrobot.greendao.query.WhereCondition[] conditions2 = {AppHelpers.getVintageById(vintage, property2), property3.isNotNull()};
                        queryBuilder2.where(userCondition2, conditions2);
                        queryBuilder2.limit(1);
                        // unique() returns null when no row matches, and limit(1) rules out the
                        // error it raises for several rows.
                        userVintage = (UserVintage) queryBuilder2.unique();
                    }
                    if (userVintage != null) {
                        new WishlistToggle(userVintage).toggleWishlist();
                    }
                }
                return;
            default:
                UserRatedAdapter userRatedAdapter = (UserRatedAdapter) item;
                UserRatedAdapter.ViewHolder viewHolder = (UserRatedAdapter.ViewHolder) holder;
                View view2 = (View) view;
                int i2 = UserRatedAdapter.DEFAULT_FLAG2;
                userRatedAdapter.getClass();
                // isPressed() holds only while the user is touching the button, so setChecked()
                // called from code changes no wishlist.
                if (compoundButton.isPressed()) {
                    UserVintage findUserVintageForPosition = userRatedAdapter.findUserVintageForPosition(viewHolder);
                    if (isChecked) {
                        // The event is tracked before the null check, so it is counted even when
                        // no UserVintage is found.
                        Analytics.getInstance().track(Analytics.Event.HOME_ACTIVATIONS_WISHLISTED);
                        if (findUserVintageForPosition != null) {
                            // Workers get the row view's context. A null UserVintage queues
                            // nothing.
                            AddToWishlistWorker.enqueueWishlist(view2.getContext(), findUserVintageForPosition);
                        }
                    } else if (findUserVintageForPosition != null) {
                        // Removal looks up a second UserVintage by the local vintage's id, and
                        // that one goes to the removal worker.
                        UserVintage findUserVintageByVintageId = UserRatedAdapter.findUserVintageByVintageId(findUserVintageForPosition.getLocal_vintage().getId());
                        if (findUserVintageByVintageId != null) {
                            RemoveFromWishlistWorker.enqueueRemoval(view2.getContext(), findUserVintageByVintageId);
                        } else {
                            // No match only logs a warning; nothing is queued and the box stays
                            // unchecked.
                            Log.w("s", "ownUserVintage is null");
                        }
                    }
                }
                return;
        }
    }
}
