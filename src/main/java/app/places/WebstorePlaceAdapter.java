/*
 * Binds webstore places as rows of a sectioned RecyclerView. It reuses the nearby row layout but
 * hides the category and verified views and shows the webstore icon and the bought-wine count.
 * Like NearbyPlaceAdapter, it caps the list at three rows while showAll is false, and
 * ShowAllClickListener sets the flag and reports the inserted rows. Taps go through
 * PlaceClickListener, which casts listener to ScannedAtSectionAdapter, so the listener passed in
 * must be one.
 */
package app.places;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Place;

import java.util.ArrayList;

import soltator.web.app.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

public final class WebstorePlaceAdapter extends DataBinder {
    public final NearbyPlaceAdapter.NearbyPlaceListener listener;
    public final ArrayList<Place> places;

    /**
     * Starts true; while it is false and more than three places are held, only the first three
     * rows show.
     */
    public boolean showAll;

    public WebstorePlaceAdapter(DataBindAdapter context, NearbyPlaceAdapter.NearbyPlaceListener placeListener) {
        super(context);
        this.places = new ArrayList<>();
        this.showAll = true;

        listener = placeListener;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WebstorePlaceViewHolder vh = (WebstorePlaceViewHolder) holder;
        Place place = places.get(position);

        vh.bind(place);
    }

    @Override
    public final int getItemCount() {
        // For example, 5 places with showAll false give 3 rows, and 5 places with showAll true
        // give 5.
        if (places.size() > 3 && !showAll) {
            return 3;
        }
        return places.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WebstorePlaceViewHolder(parent);
    }

    public final class WebstorePlaceViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets PlaceClickListener reach the adapter's listener through the holder.
         */
        final WebstorePlaceAdapter adapter = WebstorePlaceAdapter.this;
        public final TextView nameView = itemView.findViewById(R.id.txtLocationName);
        public final TextView categoryView = itemView.findViewById(R.id.txtLocationCategory);
        public final TextView verifiedView = itemView.findViewById(R.id.txtHasVerifiedWineList);
        public final TextView winesCountView = itemView.findViewById(R.id.txtNoOfWines);
        public final TextView winesLabelView = itemView.findViewById(R.id.txtWines);
        public final ImageView logoView = itemView.findViewById(R.id.imgViewLocationLogo);

        public WebstorePlaceViewHolder(ViewGroup parent) {
            // Same layout as the nearby rows; this holder never looks up or sets the distance
            // view.
            super(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.nearby_list_item, parent, false));
        }

        void bind(Place place) {

            String name = place.getName();
            if (!TextUtils.isEmpty(name)) {
                nameView.setText(name);
            } else {
                nameView.setText("");
            }

            // Hidden on every bind, since webstore rows show neither a category nor a verified
            // flag.
            categoryView.setVisibility(View.GONE);

            verifiedView.setVisibility(View.GONE);

            // Show the number of wines you have bought
            long boughtVintagesCount = place.getBought_vintages_count();

            logoView.setBackgroundResource(R.drawable.icon_webstore_big);

            // A count of 1 shows "wine", 2 or more shows "wines", and 0 or less clears both texts
            // so a recycled row keeps no old count.
            if (boughtVintagesCount > 0) {
                winesLabelView.setText(R.string.wines);
                winesCountView.setText(String.valueOf(boughtVintagesCount));
                if (boughtVintagesCount == 1) {
                    winesLabelView.setText(R.string.wine);
                }

            } else {
                winesCountView.setText("");
                winesLabelView.setText("");
            }

            // A new listener is made on each bind so the tap carries the place this recycled view
            // currently shows.
            itemView.setOnClickListener(new PlaceClickListener(WebstorePlaceViewHolder.this, place));
        }
    }
}
