/*
 * Shows a ranking of users. Rows of type 0 display the user's photo, alias, description, grouped
 * rank number, featured badge and rank-change icon, while the other types inflate a show-next-20
 * layout. The row of the user whose id was passed in gets a different background and cannot be
 * tapped. Type 0 rows reuse their child views through a RankViewHolder stored as the view's tag.
 */
package app.adapters;

import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltator.activities.BaseFragmentActivity;
import com.soltator.jsonModels.Rank;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.views.PicassoHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import model.RankChangeHelper;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.RequestCreator;

public final class RankListAdapter extends ArrayAdapter<Rank> {
    public final LayoutInflater inflater;
    public final String logTag = RankListAdapter.class.getSimpleName();
    /**
     * Groups digits in threes. With the English symbols set in the constructor, 1234567 prints as
     * 1,234,567 whatever the device locale.
     */
    public final DecimalFormat numberFormat = new DecimalFormat("###,###,###,###");
    public final long userId;

    /**
     * Caches a row's child views so a recycled view skips the findViewById lookups.
     */
    public static final class RankViewHolder {
        public ImageView rankIcon;
        public TextView rankText;
        public TextView scansText;
        public TextView userName;
        public ImageView userPhoto;
        public ImageView userTypeIcon;
    }

    public RankListAdapter(BaseFragmentActivity context, ArrayList<Rank> items, long userId) {
        super(context, R.layout.rank_item, items);
        this.userId = userId;
        this.numberFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getItemViewType(int position) {
        // Maps item_view_type 0 to 0, 1 to 1 and any other value to 2, keeping every result within
        // the three types getViewTypeCount declares.
        return getItem(position).item_view_type == 0 ? 0 : getItem(position).item_view_type == 1 ? 1 : 2;
    }

    /**
     * Returns false because isEnabled turns off the current user's row.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Unboxes the user's id to compare it with userId, so only the current user's row is
        // disabled.
        return getItem(position).user.getId() != this.userId;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        LayoutInflater inflater = this.inflater;
        if (itemViewType == 0) {
            RankViewHolder holder;
            // Reuses the holder when the recycled view carries one; otherwise it inflates
            // rank_item and caches its child views in a new holder.
            if (convertView != null && convertView.getTag() != null) {
                holder = (RankViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.rank_item, parent, false);
                holder = new RankViewHolder();
                holder.userPhoto = (ImageView) convertView.findViewById(R.id.imgUserPhoto);
                holder.userPhoto.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                holder.userTypeIcon = (ImageView) convertView.findViewById(R.id.userType_ImageView);
                holder.userName = (TextView) convertView.findViewById(R.id.txtUserName);
                holder.scansText = (TextView) convertView.findViewById(R.id.txtScans);
                holder.rankText = (TextView) convertView.findViewById(R.id.txtRank);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.imgForRank_1);
                convertView.setTag(holder);
            }
            Rank item = getItem(position);
            if (item != null) {
                if (item.user.getId().longValue() == this.userId) {
                    convertView.setBackgroundResource(R.drawable.white_background);
                } else {
                    convertView.setBackgroundResource(R.drawable.white_red_background);
                }
                // The badge and photo are reset on every bind because a recycled view may still
                // show the previous user.
                holder.userTypeIcon.setVisibility(View.GONE);
                UserBackend user = item.user;
                WineImageBackend image;
                ImageVariations variations;
                // The small square photo loads only when user, image and variations are all
                // present. Picasso fits it to the view, SharedHelpers.centerCrop is applied to the
                // request, and the profile transformation runs before it goes into userPhoto.
                // Otherwise the placeholder replaces any earlier photo.
                if (user != null && (image = user.image) != null && (variations = image.variations) != null) {
                    Uri smallSquare = variations.small_square;
                    RequestCreator request = Picasso.get().load(smallSquare);
                    request.fit();
                    com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
                    Transformation profileImageTransformation = PicassoHelper.profileImageTransformation;
                    request.transform(profileImageTransformation);
                    request.into(holder.userPhoto, null);
                } else {
                    holder.userPhoto.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
                }
                holder.userName.setText(item.user.getAlias());
                holder.scansText.setText(item.description);
                // A null rank shows empty text; any exception while formatting also leaves the
                // text empty and is logged under the class name.
                try {
                    Integer rank = item.rank;
                    if (rank != null) {
                        holder.rankText.setText(this.numberFormat.format(rank));
                    } else {
                        holder.rankText.setText("");
                    }
                } catch (Exception e) {
                    holder.rankText.setText("");
                    Log.e(this.logTag, "Exception: ", e);
                }
                boolean isFeatured = item.user.getIs_featured();
                holder.userTypeIcon.setVisibility(View.GONE);
                if (isFeatured) {
                    holder.userTypeIcon.setVisibility(View.VISIBLE);
                    holder.userTypeIcon.setBackgroundResource(R.drawable.badge_small_featured);
                }
                // The icon is chosen from the current and previous rank.
                RankChangeHelper.setRankChangeIcon(holder.rankIcon, item.rank, item.previous_rank);
            }
        } else {
            // Types 1 and 2 share the show-next-20 layout. It is inflated anew on each call with
            // no parent, and convertView is ignored.
            convertView = inflater.inflate(R.layout.show_next_20_layout, null);
        }
        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        return 3;
    }
}
