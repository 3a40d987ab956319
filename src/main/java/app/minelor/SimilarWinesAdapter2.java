/*
 * Shows at most one card of similar wines, and only when the vintages list is non-empty.
 * Everything is built in onCreateViewHolder. A nested VintageListAdapter2 gets the vintages and
 * their reviews, and a subheading is picked from the wine's style, region or type. The header
 * image comes from the user vintage, or else the vintage. Binding changes nothing, so vintages and
 * regionIds must be assigned before the card is created to appear in it.
 */
package app.minelor;

import app.adapters.StableIdListAdapter;
import app.adapters.VintageListAdapter2;
import app.scan.ui.WineTypeHelper;
import app.ui.VintageAdapter;

import analytics.Analytics;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.clubs.binders.VintageBinder;

import com.soltator.databasemanager.vivinomodels.UserVintage;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import java.util.Collections;
import java.util.List;

import app.ui2.SearchSource;
import app.ui2.UserVintageUtils;
import model.VintageUtils;

import soltator.database.DatabaseHelper;
import soltator.web.app.R;

import com.squareup.picasso.Picasso;

/**
 * Responsible for rendering list of similar wines.
 */
public final class SimilarWinesAdapter2 extends ConditionalAdapter {

    /**
     * Empty lists by default, so the card stays hidden until vintages is replaced with a non-empty
     * list.
     */
    public       List<Vintage> vintages      = Collections.emptyList();
    /**
     * Only its emptiness matters here: a non-empty list allows the region-based subheading.
     */
    public       List<Long>    regionIds     = Collections.emptyList();
    public final Vintage       vintage;
    public final FragmentActivity activity;
    public final UserVintage userVintage;

    public SimilarWinesAdapter2(FragmentActivity activity, UserVintage userVintage, Vintage vintage, StableIdListAdapter adapter) {
        super(adapter);
        this.activity             = activity;
        this.userVintage = userVintage;
        this.vintage             = vintage;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding does nothing, so a later change to vintages is not applied to an existing card.
        final SimilarWinesViewHolder h = (SimilarWinesViewHolder) holder;
    }

    @Override
    public final int getItemCount() {
        return vintages.isEmpty() ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.similar_wines_layout, parent, false);
        final SimilarWinesViewHolder holder;
        holder = new SimilarWinesViewHolder(view);
        VintageAdapter adapter = new VintageListAdapter2(
                activity,
                Analytics.AnalyticsEvent.WINE_SIMILAR_WINES_WINE,
                SearchSource.SIMILAR_WINES_WINE_PAGE,
                activity.getSupportFragmentManager(),
                null);
        // The vintages are handed to the nested adapter once, at creation.
        adapter.addVintages(vintages);
        adapter.searchQuery = "Similar Wines";
        holder.wines.setAdapter(adapter);

        if (vintages != null) {
            // Marks the nested adapter as showing prices and loads reviews for these vintages into
            // it.
            adapter.hasPrices = true;
            user.util.ReviewHelper.loadReviews(adapter, vintages);
        }

        // The subheading is set only when the wine has a style id. A named style wins. Otherwise,
        // with region ids and a region name, the text names the region and the wine type; failing
        // that, just the wine type. For example, no style row and an empty regionIds give the
        // wine-type-only text.
        if(vintage != null && vintage.getLocal_wine() != null) {
            Long styleId = vintage.getLocal_wine().getStyle_id();
            if(styleId != null) {
                @Nullable WineStyle style = DatabaseHelper.getWineStyleDao2().load(styleId);
                holder.subHeading.setText(null);
                if(style != null && !TextUtils.isEmpty(style.getName())) {
                    holder.subHeading.setText(activity.getString(R.string.interesting_regional_style_wines, style.getName()));
                } else if (vintage.getLocal_wine() != null){
                    String regionName = VintageUtils.getRegionName(vintage);
                    if(!regionIds.isEmpty() && !TextUtils.isEmpty(regionName)) {
                        holder.subHeading.setText(activity.getString(R.string.interesting_region_wine_type_wines,
                                regionName,
                                WineTypeHelper.getWineTypeShortName(vintage.getLocal_wine().getType_id(), activity.getResources())));
                    } else {
                        holder.subHeading.setText(activity.getString(R.string.wine_type_wines_you_might_like, WineTypeHelper.getWineTypeShortName(vintage.getLocal_wine().getType_id(), activity.getResources())));
                    }

                }
            }
        }

        // The placeholder is set first so the card has an image even when no URI is found. The
        // user vintage's image takes precedence over the vintage's.
        holder.image.setImageResource(R.drawable.thumbnail_placeholder_square);
        Uri imageUri;
        if (userVintage != null) {
            imageUri = UserVintageUtils.getImageUri(userVintage);
        } else {
            imageUri = VintageUtils.getVintageImageUri(vintage);
        }

        if (imageUri != null) {
            com.squareup.picasso.RequestCreator t = Picasso.get().load(imageUri);
            t.placeholder(R.drawable.thumbnail_placeholder_square);
            t.fit();
            t.centerCrop();
            t.into(holder.image, null);
        }
        return holder;
    }

    public static final class SimilarWinesViewHolder extends RecyclerView.ViewHolder {

        public final TextView    subHeading;
        public final RecyclerView wines;
        public final ImageView    image;

        public SimilarWinesViewHolder(View view) {
            super(view);
            TextView heading = itemView.findViewById(R.id.heading);
            this.subHeading = itemView.findViewById(R.id.sub_heading);
            this.wines = itemView.findViewById(R.id.wines);
            this.wines.setNestedScrollingEnabled(false);
            this.image = itemView.findViewById(com.facebook.R.id.image);
        }
    }
}
