package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.birbit.android.jobqueue.JobManager;
import com.soltator.databasemanager.othermodels.MatchStatus;
import com.soltator.databasemanager.othermodels.UploadStatus;
import com.soltator.databasemanager.vivinomodels.LabelScan;
import com.soltator.databasemanager.vivinomodels.QuickCompare;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.VintageStatistics;
import com.soltator.databasemanager.vivinomodels.Wine;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import app.errors.FormatException;
import app.tallelia.holders.WineDetailViewHolder;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.VintageLauncher;
import soltator.database.DatabaseHelper;
import soltator.web.app.R;

/**
 * The quick-compare list: one card per compared label scan. A matched scan shows its wine (label
 * image, winery, name, region and country, average rating and count); a scan that is still
 * uploading or being matched, or that failed, shows that state instead. The card's menu acts on
 * the compare (CompareActionsListener); tapping the image opens the matched wine.
 */
public final class CompareAdapter extends RecyclerView.Adapter<WineDetailViewHolder> {
    public final Context context;
    public final JobManager jobQueue;
    public List<QuickCompare> items = new ArrayList<>();

    public CompareAdapter(Context context, JobManager jobQueue) {
        this.context = context;
        this.jobQueue = jobQueue;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final QuickCompare getItem(int position) {
        return items.get(position);
    }

    /** The position of the compare of the label scan with this local id, or -1. */
    public final int positionOf(Long labelId) {
        if (labelId == null) {
            return -1;
        }
        for (int i = 0; i < items.size(); i++) {
            if (labelId.equals(items.get(i).getLabel_id())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final WineDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WineDetailViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.compare_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(WineDetailViewHolder holder, int position) {
        QuickCompare compare = items.get(position);
        LabelScan scan = compare.getLabelScan();
        Vintage vintage = scan != null && scan.getVintage_id() != null
                ? DatabaseHelper.getVintageDao2().load(scan.getVintage_id()) : null;

        // Rows are recycled, so every part is set on every bind.
        holder.wineryName.setText("");
        holder.regionCountry.setText("");
        holder.rateText.setText("");
        holder.ratingCount.setText("");
        holder.avgPrice.setText("");
        holder.ratingBar.setVisibility(View.GONE);
        holder.wishListedImage.setVisibility(View.GONE);

        if (vintage != null) {
            Wine wine = vintage.getLocal_wine();
            if (wine != null && wine.getLocal_winery() != null) {
                holder.wineryName.setText(wine.getLocal_winery().getName());
            }
            holder.wineName.setText(vintage.getName());
            if (wine != null && wine.getLocal_region() != null) {
                holder.regionCountry.setText(wine.getLocal_region().getName());
            }
            VintageStatistics statistics = vintage.getLocal_statistics();
            if (statistics != null && statistics.getRatings_average() != null && statistics.getRatings_average() > 0f) {
                float average = statistics.getRatings_average();
                holder.rateText.setText(String.format(java.util.Locale.getDefault(), "%.1f", average));
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.ratingBar.setRating(average);
                if (statistics.getRatings_count() != null) {
                    holder.ratingCount.setText(String.valueOf(statistics.getRatings_count()));
                }
            }
            // The price that the screen fetched for the vintage (prices/availability), when it has one.
            try {
                holder.avgPrice.setText(PriceAvailabilityHelper.getVintagePriceText(vintage, true));
            } catch (FormatException e) {
                // No stored price: the text stays empty.
            }
            WineImage image = vintage.getWineImage();
            if (image != null && image.getVariation_large() != null) {
                Picasso.get().load(image.getVariation_large()).fit().centerCrop().into(holder.wineImage);
            } else {
                Picasso.get().cancelRequest(holder.wineImage);
                holder.wineImage.setImageResource(R.drawable.red_bubbles_placeholder);
            }
        } else {
            Picasso.get().cancelRequest(holder.wineImage);
            holder.wineImage.setImageResource(R.drawable.red_bubbles_placeholder);
            holder.wineName.setText(stateText(scan));
        }

        holder.wineImage.setOnClickListener(new ItemClickListener(this, holder, position));
        holder.overflow.setOnClickListener(new CompareActionsListener(this, holder.overflow, compare, holder));
    }

    /** What a scan without a matched wine is waiting for, or why it stopped. */
    public final String stateText(LabelScan scan) {
        if (scan == null) {
            return "";
        }
        if (UploadStatus.Failed == scan.getUpload_status()) {
            return context.getString(R.string.upload_failed);
        }
        if (scan.getMatch_message() != null && !TextUtils.isEmpty(scan.getMatch_message().title)) {
            return scan.getMatch_message().title;
        }
        if (MatchStatus.Failed == scan.getMatch_status() || MatchStatus.None == scan.getMatch_status()) {
            return context.getString(R.string.we_are_not_sure);
        }
        return context.getString(R.string.matching_wines_caps);
    }

    /** Opens the matched wine of the compare at this position; a scan without one stays put. */
    public final void onImageClick(ImageView wineImage, int position) {
        if (position < 0 || position >= items.size() || !(context instanceof FragmentActivity)) {
            return;
        }
        LabelScan scan = items.get(position).getLabelScan();
        if (scan == null || scan.getVintage_id() == null) {
            return;
        }
        VintageLauncher launcher = new VintageLauncher((FragmentActivity) context);
        launcher.setLabelScan(scan);
        launcher.setVintageId(scan.getVintage_id());
        launcher.sharedView = wineImage;
        launcher.openVintageDetails();
    }

    public final void onWineImageClick(ImageView wineImage, int position) {
        onImageClick(wineImage, position);
    }
}
