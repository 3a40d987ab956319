/*
 * A LastScannedCard variant that picks the user's newest vintage from the last 90 days with a
 * review rated 4 or higher, then shows wines similar to it. It inherits lastVintage,
 * bindViewHolder, the image click listener and ScanResultHolder, and replaces the query, title,
 * images and color scheme. Unlike the parent it does not require a label scan, so getProfileImage
 * falls back through several image sources.
 */
package app.market.band;

import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.Review;
import com.soltator.databasemanager.vivinomodels.ReviewDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.jobs.FetchSimilarVintagesJob;

import callback.LoadCallback;

import on.BandType;

import app.ui2.SearchSource;
import model.VintageUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import soltator.database.DatabaseHelper;

import app.adapters.VintageListAdapter2;

import user.util.ReviewHelper;

public final class RatedWinesCard extends LastScannedCard {

    public RatedWinesCard(EnumMapBindAdapter baseChapterAdapter,
        FragmentActivity activity) {
        super(baseChapterAdapter, activity);
    }

    @Override public final String getBandType() {
        return "Similar wines for last rated wine";
    }

    @Override public final BandType getBandSection() {
        return BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS;
    }

    @Override public final synchronized void handleError(LoadCallback callback) throws IOException {
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // Current user only, created within the last 90 days (cutoff now minus 7,776,000,000 ms).
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()), UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(90)));
        // Joins Review on Review_id equal to the review's Local_id and keeps ratings of 4 or more,
        // so 4.0 passes and 3.5 does not.
        builder.join(UserVintageDao.Properties.Review_id, Review.class, ReviewDao.Properties.Local_id).where(ReviewDao.Properties.Rating.ge(4));
        builder.orderDesc(UserVintageDao.Properties.Id);
        builder.limit(1);

        lastVintage = builder.unique();

        // Unlike the parent, there is no check on the local review, since the join already
        // requires one.
        if (lastVintage != null && lastVintage.getVintage_id() != null) {
            final long wineId = lastVintage.getVintage_id();
            FetchSimilarVintagesJob job = new FetchSimilarVintagesJob(wineId);

            try {
                // Runs synchronously; an IOException is swallowed, as in the parent.
                job.onRun();
            } catch (IOException ignored) {
            }

            ArrayList collectedVintages = job.collectedVintages;
            if (!collectedVintages.isEmpty()) {

                final VintageListAdapter2 hor =
                        new VintageListAdapter2(activity, SearchSource.MARKET_SIMILAR_WINES_TO_LAST_SCANNED, false,
                                BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_RATED_4_STARS);
                hor.addVintages(collectedVintages);
                hor.hasPrices = true;
                hor.selectedPosition = getSelectedIndex();
                hor.searchQuery = getBandType();

                ReviewHelper.loadForVintages(collectedVintages);

                final ScanResultHolder holder = new ScanResultHolder(hor);
                callback.onLoaded(holder);
            } else {
                callback.onError();
            }
        } else {
            callback.onError();
        }
    }

    @Override public final String getTitle() {
        return activity.getString(R.string.similar_to_the_last_wine_you_rated);
    }

    @Override public final int getImageResource() {
        return R.drawable.user_placeholder_round_32;
    }

    @Override public final BubblesTextureView.Scheme getScheme() {
        // RUBY is used only when no profile image can be found; otherwise the scheme is null.
        if (getProfileImage() == null) {
            return BubblesTextureView.Scheme.RUBY;
        }
        return null;
    }

    @Override public final Uri getBackgroundImage() {
        return getProfileImage();
    }

    @Override public final Uri getProfileImage() {
        if (lastVintage != null) {
            // Falls back from the scan's wine image, to its image_id parsed as a Uri, to the local
            // vintage's wine image. For example, a scan with no wine image but an image_id yields
            // the parsed id.
            if (lastVintage.getLabelScan() != null) {
                if (lastVintage.getLabelScan().getWineImage() != null) {
                    return VintageUtils.getImageUri(lastVintage.getLabelScan().getWineImage());
                } else if (lastVintage.getLabelScan().getImage_id() != null) {
                    return Uri.parse(lastVintage.getLabelScan().getImage_id());
                }
            }

            // Reached with no label scan, or a scan that has neither image; needs a local vintage.
            return VintageUtils.getImageUri(lastVintage.getLocal_vintage().getWineImage());
        } else {
            return null;
        }
    }
}
