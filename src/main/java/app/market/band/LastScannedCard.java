/*
 * Builds a market band of wines similar to the user's most recent label scan that has no review
 * yet. handleError queries the local database for that scan, stores it in lastVintage and runs a
 * similar-vintages fetch synchronously. It then hands a ScanResultHolder wrapping the filled
 * adapter to the load callback, or reports an error. bindViewHolder attaches that adapter to the
 * card's RecyclerView, and the image getters and click listener read lastVintage to show the
 * scanned label. RatedWinesCard extends this class and replaces the query and images.
 */
package app.market.band;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.click.ActionClickListener;
import app.campaign.CardBinder;
import user.util.ReviewHelper;
import app.clubs.binders.MarketBandBase;
import app.jobs.FetchSimilarVintagesJob;
import app.adapters.VintageListAdapter2;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.LabelScanDao;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.UserVintageDao;
import com.soltator.elbevik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import callback.LoadCallback;

import on.BandType;

import app.ui2.SearchSource;
import model.VintageUtils;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import soltator.database.DatabaseHelper;

public class LastScannedCard extends MarketBandBase {

    public final FragmentActivity activity;
    /**
     * Written by handleError and read by the image getters and the click listener; volatile so
     * those readers see the latest write.
     */
    public volatile UserVintage lastVintage;

    public LastScannedCard(EnumMapBindAdapter baseChapterAdapter,
        FragmentActivity activity) {
        super(baseChapterAdapter);
        this.activity = activity;
    }

    /**
     * Also used as the adapter's search query in handleError.
     */
    @Override public String getBandType() {
        return "Similar wines to last scanned";
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardBinder.CardViewHolder cardViewHolder = (CardBinder.CardViewHolder) holder;
        // The item at this position must be a ScanResultHolder, like the one handleError passes to
        // callback.onLoaded; any other type fails the cast.
        final ScanResultHolder item = (ScanResultHolder) getItem2(position);

        cardViewHolder.recyclerView.setAdapter(item.results);
        // Logged on every bind, not once per card.
        logBandShown(getSelectedIndex(), "Layout", "Perfect Bottles");
    }

    @Override public BandType getBandSection() {
        return BandType.SIMILAR_WINES_FOR_THE_LAST_WINE_SCANNED;
    }

    /**
     * Despite its name, this performs the band's whole load. synchronized keeps calls on the same
     * card from overlapping their writes to lastVintage.
     */
    @Override public synchronized void handleError(LoadCallback callback) throws IOException {
        QueryBuilder<UserVintage> builder = DatabaseHelper.getUserVintageDao2().queryBuilder();
        // The join keeps only user vintages linked to a label scan.
        builder.join(UserVintageDao.Properties.Local_label_id, LabelScan.class).where(LabelScanDao.Properties.Id.isNotNull());
        // Current user only, created within the last 15 days (cutoff now minus 1,296,000,000 ms,
        // compared with System.currentTimeMillis), and no review id.
        builder.where(UserVintageDao.Properties.User_id.eq(CoreApplication.getCurrentUserId()),
                UserVintageDao.Properties.Created_at.gt(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(15)),
                new WhereCondition.PropertyCondition(UserVintageDao.Properties.Review_id, " IS NULL"));
        // Newest by id, limited to one row, so unique() yields that row or null.
        builder.orderDesc(UserVintageDao.Properties.Id);
        builder.limit(1);

        lastVintage = builder.unique();
        // The scan also needs a vintage id and no locally loaded review.
        if (lastVintage != null && lastVintage.getVintage_id() != null && lastVintage.getLocal_review() == null) {
            final long wineId = lastVintage.getVintage_id();
            FetchSimilarVintagesJob job = new FetchSimilarVintagesJob(wineId);

            try {
                // The job runs directly on this thread. An IOException is swallowed, and the job's
                // collectedVintages is then checked as it stands.
                job.onRun();
            } catch (IOException ignored) {
            }

            ArrayList collectedVintages = job.collectedVintages;
            if (!collectedVintages.isEmpty()) {

                final VintageListAdapter2 hor =
                        new VintageListAdapter2(activity, SearchSource.MARKET_SIMILAR_WINES_TO_LAST_SCANNED, false,
                                getBandSection());
                hor.addVintages(collectedVintages);
                hor.hasPrices = true;
                // The adapter's selected position follows the band's selected index.
                hor.selectedPosition = getSelectedIndex();
                hor.searchQuery = getBandType();

                ReviewHelper.loadForVintages(collectedVintages);

                final ScanResultHolder holder = new ScanResultHolder(hor);
                callback.onLoaded(holder);

                // Returning here skips the onError call below.
                return;
            }
        }

        // Reached when there is no recent unreviewed scan, the vintage id is missing, a review
        // exists, or no similar vintages came back.
        callback.onError();
    }

    @Override public final View.OnClickListener getImageClickListener(ImageView imageView) {
        // With no scan there is no listener, so the image is not clickable.
        if (lastVintage != null) {
            return new ActionClickListener(24, this, imageView);
        } else {
            return null;
        }
    }

    @Override public String getTitle() {
        return activity.getString(R.string.similar_to_the_last_wine_you_scanned);
    }

    @Override public int getImageResource() {
        return R.drawable.ruby_bold_background;
    }

    @Override public Uri getBackgroundImage() {
        return getProfileImage();
    }

    @Override public Uri getProfileImage() {
        // Copied to a local so the null check and the read use the same volatile value.
        final UserVintage vintage = lastVintage;
        if (vintage != null) {
            // Uses the label scan's wine image.
            return VintageUtils.getImageUri(vintage.getLabelScan().getWineImage());
        } else {
            return null;
        }
    }


    /**
     * Carries the filled adapter from handleError, through the load callback, to bindViewHolder.
     */
    public static final class ScanResultHolder {
        public final VintageListAdapter2 results;

        public ScanResultHolder(
                final VintageListAdapter2 results) {
            this.results = results;
        }
    }

}
