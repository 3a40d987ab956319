/*
 * Shows a list of user vintages as image tiles with a rating chip, and opens the vintage details
 * screen when a tile is tapped. Binding loads the vintage image with a corner-radius
 * transformation and sets or clears the chip text from the local review. The tap listener is set
 * once per holder at creation and looks up the row at tap time in the same list the adapter binds
 * from.
 */
package app.orders;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.elbevik.R;
import com.soltator.views.PicassoHelper;
import com.soltator.views.TextUtils;

import java.util.List;

import com.squareup.picasso.Picasso;

import app.ui2.UserVintageUtils;

public final class UserVintageAdapter extends RecyclerView.Adapter {
    public final FragmentActivity activity;
    /**
     * The list is stored as passed. Entries may be null, and those rows are skipped both when
     * binding and on tap.
     */
    public final List<UserVintage> vintages;


    public static final class UserVintageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView wineImage;
        public final Chip ratingChip;
        public final View selectableView;

        public UserVintageViewHolder(View itemView) {
            super(itemView);
            this.wineImage = (ImageView) itemView.findViewById(R.id.wine_image);
            this.ratingChip = (Chip) itemView.findViewById(R.id.rating);
            this.selectableView = itemView.findViewById(R.id.selectable_view);
        }
    }

    public UserVintageAdapter(List<UserVintage> vintages, FragmentActivity activity) {
        this.vintages = vintages;
        this.activity = activity;
    }

    @Override
    public final int getItemCount() {
        return this.vintages.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserVintageViewHolder userVintageViewHolder = (UserVintageViewHolder) holder;
        UserVintage vintage = this.vintages.get(position);
        // A null entry binds nothing, and the rating chip is cleared when no local review
        // exists.
        if (vintage != null) {
            // The image URI is built by UserVintageUtils and cropped to fill the tile, with the
            // placeholder shown until it loads.
            com.squareup.picasso.RequestCreator request = Picasso.get().load(UserVintageUtils.getImageUri(vintage));
            request.placeholder(R.drawable.thumbnail_placeholder_square);
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.transformationCornerRadiusFourteen);
            request.into(userVintageViewHolder.wineImage, null);
            if (vintage.getLocal_review() != null) {
                // TextUtils turns the review's numeric rating into the chip's display text.
                String ratingString = TextUtils.getRatingString(vintage.getLocal_review().getRating());
                userVintageViewHolder.ratingChip.setText(ratingString);
            } else {
                // Clearing the text matters because holders are recycled and would otherwise keep
                // the previous vintage's rating.
                userVintageViewHolder.ratingChip.setText(null);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upp_part4_detail, parent, false);
        UserVintageViewHolder userVintageViewHolder = new UserVintageViewHolder(view);
        userVintageViewHolder.selectableView.setOnClickListener(v -> {
            // A holder that is no longer bound to a row ignores the tap.
            int position = userVintageViewHolder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            UserVintage userVintage = vintages.get(position);
            // A null entry ignores the tap, matching the bind, which leaves such rows empty.
            if (userVintage == null) {
                return;
            }
            Intent intent = new Intent();
            // The target activity is named by a string rather than by class. It receives both the
            // vintage id and the local user vintage id.
            intent.setClassName(activity, "com.soltator.activities.VintageDetailsActivity");
            intent.putExtra("VINTAGE_ID", userVintage.getVintage_id());
            intent.putExtra("LOCAL_USER_VINTAGE_ID", userVintage.getLocal_id());
            activity.startActivity(intent);
        });
        return userVintageViewHolder;
    }
}
