/*
 * Loads what a review screen needs from the local database and posts it into ReviewViewModel's
 * LiveData fields. The user vintage is found by its id or, failing that, through the label scan's
 * local id for the current user. That record supplies place, price and, unless keepReview is set,
 * the existing review note. The vintage for placeId and the given rating are posted last. All
 * loads run synchronously, and postValue lets the task run on any thread.
 */
package app.viewmodel.callbacks;

import androidx.lifecycle.MutableLiveData;

import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.viewModels.ReviewViewModel;

import queries.QueryConditions;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

public class ReviewLoadTask implements Runnable {
    public final ReviewViewModel viewModel;
    /**
     * Local user-vintage id; null or a value of zero or less skips the direct load.
     */
    public final Long vintageId;
    public final Long labelScanId;
    /**
     * Key for getVintageDao2().load, whose result is posted to viewModel.vintage; used only when
     * positive.
     */
    public final Long placeId;
    public final Float rating;
    /**
     * Must be non-null, because run() unboxes it first.
     */
    public final Boolean keepReview;

    public ReviewLoadTask(ReviewViewModel reviewViewModel, Long localVintageId, Long localKey, Long localSoltatorId,
                          Float localRating, Boolean keepReview) {
        this.viewModel = reviewViewModel;
        this.vintageId = localVintageId;
        this.labelScanId = localKey;
        this.placeId = localSoltatorId;
        this.rating = localRating;
        this.keepReview = keepReview;
    }

    @Override
    public void run() {
        boolean keep = keepReview;
        MutableLiveData<UserVintage> userVintageData = viewModel.userVintage;
        UserVintage uv;
        if (vintageId != null && vintageId > 0L) {
            uv = DatabaseHelper.getUserVintageDao().load(vintageId);
            userVintageData.postValue(uv);
        } else {
            uv = null;
        }
        if (labelScanId != null) {
            LabelScan scan = DatabaseHelper.getLabelScanDao().load(labelScanId);
            viewModel.labelScan.postValue(scan);
            // The fallback runs only when the direct load produced nothing and the scan exists.
            if (uv == null && scan != null) {
                // fall back to the user's vintage linked to this label scan
                QueryBuilder query = DatabaseHelper.getUserVintageDao().queryBuilder();
                WhereCondition.PropertyCondition userCondition = QueryConditions.forUser(UserVintageDao.Properties.User_id);
                WhereCondition[] labelConditions = {UserVintageDao.Properties.Local_label_id.eq(scan.getLocal_id())};
                query.where(userCondition, labelConditions);
                // limit(1) keeps greenDAO's unique() from throwing when several rows match the
                // same label for this user.
                query.limit(1);
                uv = (UserVintage) query.unique();
                userVintageData.postValue(uv);
            }
        }
        // Set directly rather than posted, unlike every other field written here.
        viewModel.initialized = keep;
        MutableLiveData<Boolean> hasExistingReview = viewModel.showNewRating;
        if (uv != null) {
            viewModel.place.postValue(uv.getPlace());
            viewModel.price.postValue(uv.getLocal_price());
            // The existing note is offered only when keepReview is false; with keepReview true and
            // a saved review, FALSE is posted and reviewText is left as it was.
            if (!keep && uv.getLocal_review() != null) {
                hasExistingReview.postValue(Boolean.TRUE);
                viewModel.reviewText.postValue(uv.getLocal_review().getNote());
            } else {
                hasExistingReview.postValue(Boolean.FALSE);
            }
        } else {
            hasExistingReview.postValue(Boolean.FALSE);
        }
        if (placeId != null && placeId > 0) {
            viewModel.vintage.postValue(DatabaseHelper.getVintageDao2().load(placeId));
        }
        // The rating is always posted, even when null.
        viewModel.rating.postValue(rating);
    }
}
