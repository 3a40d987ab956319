/*
 * Updates the current user's wishlist state for a vintage in the local database, and queues a
 * matching background worker. The first constructor flips the wishlist mark on every one of the
 * user's rows for the vintage, based on the given row's state. The second constructor sets the
 * mark to an explicit value; when adding with no existing row, it creates one linked to a label
 * scan and inserts it. toggleWishlist then picks an add or remove worker from the tracked row's
 * wishlisted_at, so it needs a constructor to have set userVintage.
 */
package app.ui2;

import com.facebook.FacebookSdk;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.workers.AddToWishlistWorker;
import com.soltator.workers.RemoveFromWishlistWorker;

import java.util.Date;
import java.util.List;

import soltator.database.DatabaseHelper;
import app.holders.IdParamO;
import app.ui.AppHelpers;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import labelscan.LabelScanManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class WishlistToggle {

	public UserVintage userVintage;

	public WishlistToggle(UserVintage userVintage) {
		this.userVintage = userVintage;
		// The timestamp is read before any row is updated, so the flip follows the passed row's
		// original state even if that object is changed in the loop.
		Date wishlisted_at = userVintage.getWishlisted_at();

		QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
		builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
				new WhereCondition[]{UserVintageDao.Properties.Vintage_id.eq(userVintage.getVintage_id())});
		List<UserVintage> list = builder.list();

		if (!list.isEmpty()) {
			for (UserVintage uv : list) {
				// A set timestamp is cleared and a missing one is set to now, so every matching
				// row ends up with the opposite of the passed row's state.
				uv.setWishlisted_at(wishlisted_at != null ? null : new Date());
				uv.update();
			}
		}
	}

	public WishlistToggle(Vintage vintage, final Long localLabelId, boolean value) {
		QueryBuilder builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
		builder.where(AppHelpers.getCurrentUserEntity(UserVintageDao.Properties.User_id),
				new WhereCondition[]{AppHelpers.getVintageById(vintage, UserVintageDao.Properties.Vintage_id)});
		List<UserVintage> list = builder.list();
		if (!list.isEmpty()) {
			for (UserVintage uv : list) {
				uv.setWishlisted_at(value ? new Date() : null);
				uv.update();
			}
			// The first matching row becomes the tracked row. If there is no match, userVintage
			// stays null.
			userVintage = list.get(0);
		}
		// Removing when no row exists changes nothing and leaves userVintage null.
		if (value) {
			if (userVintage == null) {
				userVintage = new UserVintage();
				userVintage.setUser_id(CoreApplication.getCurrentUserId());
				userVintage.setVintage_id(vintage.getId());
				userVintage.setCreated_at(new Date());
				userVintage.setWishlisted_at(new Date());

				// A label id that names no stored scan falls back to the vintage's scan, so the row
				// is still linked and inserted.
				try {
					LabelScan labelScan = null;
					if (localLabelId != null) {
						FirebaseCrashlytics.getInstance().setCustomKey("localLabelId", localLabelId);
						labelScan = LabelScanManager.findById(localLabelId);
					}
					if (labelScan == null) {
						labelScan = LabelScanManager.findForVintage(vintage);
					}
					// If neither lookup finds a scan, this call throws. The row is then not
					// inserted, the event is not posted, and the exception goes to Crashlytics.
					userVintage.setLocal_label_id(labelScan.getLocal_id());
					FirebaseCrashlytics.getInstance().setCustomKey("local label id", labelScan.getLocal_id());
					DatabaseHelper.getUserVintageDao2().insert(userVintage);
					// The event is posted only after the insert succeeds.
					org.greenrobot.eventbus.EventBus.getDefault().post(new IdParamO(userVintage.getLocal_id()));
				} catch (Exception e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}
			}
		}
	}

	public final long toggleWishlist() {
		UserVintage userVintage = this.userVintage;

		// The worker follows the row's current state, which the constructors have just written. A
		// set timestamp enqueues the add worker, and a null one enqueues the removal worker.
		boolean isWishlisted = userVintage.getWishlisted_at() != null;
		if (isWishlisted) {
			AddToWishlistWorker.enqueueWishlist(FacebookSdk.getApplicationContext(), userVintage);
		} else {
			RemoveFromWishlistWorker.enqueueRemoval(FacebookSdk.getApplicationContext(), userVintage);
		}

		return userVintage.getLocal_id();
	}
}
