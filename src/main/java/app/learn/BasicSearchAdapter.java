/*
 * Binds a search result row in the basic layout, on top of the wine and winery names that
 * CollapsedSearchAdapter fills in. It adds the localized wine type, a thumbnail, and a location
 * line with a country flag, then installs the row's click handler. A click logs the open event. It
 * then either opens the vintage details screen, when the adapter was built with showVintage, or
 * asks the result helper to load with a ReviewLikeListener. FullSearchAdapter extends this binding
 * with ratings and prices.
 */
package app.learn;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.soltator.SingleClickListener;
import com.soltator.views.ViewUtils;

import analytics.Analytics;

import app.fragments.callbacks.SearchAllFragment;
import app.locale.LocaleProvider;
import app.scan.ui.WineTypeHelper;
import app.ui2.SearchSource;
import app.ui2.ViewHelper;
import app.ui2.VintageLauncher;

import app.orders.ReviewLikeListener;

import java.util.List;
import java.util.Locale;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import search.ProfileSearchHelper;

import soltator.web.app.R;

public class BasicSearchAdapter extends CollapsedSearchAdapter {
    public BasicSearchAdapter(SearchAdapter parent, AppCompatActivity activity, List<ProfileSearchHelper> wines, String query, boolean showVintage) {
        super(parent, activity, wines, query, showVintage);
    }

    @Override
    public void onBindViewHolder(final WineViewHolder holder, final int position) {
        // Rows are recycled, and the location text and flag are set further down only when a
        // country code exists, so both are cleared first to keep an earlier row's location from
        // showing.
        holder.locationText.setText("");
        holder.locationText.setCompoundDrawables(null, null, null, null);
        super.onBindViewHolder(holder, position);
        final ProfileSearchHelper wine = getWine(position);
        if (wine == null) {
            return;
        }

        final TextView typeText = holder.typeText;

        // typeText is null when the inflated layout has no view with that id; it is shown only for
        // results that carry a Wine.
        if(typeText != null) {
            if(wine.getWine() != null) {
                typeText.setVisibility(View.VISIBLE);
                final String name = WineTypeHelper.getWineTypeName(wine.getWine().getType_id(), typeText.getContext());
                typeText.setText(name);
            } else
                typeText.setVisibility(View.GONE);
        }


        final Uri img = wine.getImageUri();
        final ImageView imageView = holder.wineImage;
        // Picasso fits and center-crops the image to the view and shows the same placeholder while
        // loading and on error.
        if (img != null) {
            final RequestCreator request = Picasso.get().load(img);
            request.fit();
            request.centerCrop();
            request.placeholder(R.drawable.thumbnail_placeholder);
            request.error(R.drawable.thumbnail_placeholder);
            request.transform(ViewHelper.getTransforms());
            request.into(imageView, null);
        } else {
            // Without an image URI the placeholder is set directly, so a recycled row does not
            // keep an earlier thumbnail.
            imageView.setImageResource(R.drawable.thumbnail_placeholder);
        }


        final String regionName = wine.getRegionName();
        final String regionCountryCode = wine.getCountryCode();

        String location = "";

        // Example: region "Piedmont" with code "IT" under an English app locale gives "Piedmont,
        // Italy", and the code alone gives "Italy".
        if (!TextUtils.isEmpty(regionName)) {
            location = regionName;
            if (!TextUtils.isEmpty(regionCountryCode)) {
                location += ", ";
                Locale locale = new Locale("", regionCountryCode);
                String country = locale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
                location += country;
            }
        } else {
            if (!TextUtils.isEmpty(regionCountryCode)) {
                Locale locale = new Locale("", regionCountryCode);
                String country = locale.getDisplayCountry(LocaleProvider.getInstance().getLocale());
                location = country;
            }
        }


        // The text and flag are applied only when a country code is present, so a region name
        // without a country leaves the line empty.
        if (!TextUtils.isEmpty(regionCountryCode)) {
            holder.locationText.setText(location);
            holder.locationText.setCompoundDrawablesWithIntrinsicBounds(ViewUtils.getCountryFlagDrawable(activity, regionCountryCode), null, null, null);
        }
        holder.itemView.setOnClickListener(new ReviewSearchContext(BasicSearchAdapter.this) {
            @Override
            public final void onSingleClick(View v) {
                final CollapsedSearchAdapter adapter = BasicSearchAdapter.this;
                final SearchAdapter searchAdapter = adapter.parent;
                final long id = wine.getId();
                final SearchAdapter.SearchListener listener = searchAdapter.listener;
                if (listener != null) {
                    // A non-null listener must be a SearchAllFragment, since the cast is needed to
                    // read its search query; position is the value captured at bind time.
                    final SearchAllFragment fragment = (SearchAllFragment) listener;
                    Analytics.getInstance().track(Analytics.Event.SEARCH_WINE_OPEN, "Position", position, "Search query", fragment.searchQuery, "Vintage id", id);
                }
                // With showVintage the click opens vintage details directly, passing the thumbnail
                // as the shared view and this adapter's wineId as the merchant id.
                if (adapter.showVintage) {
                    Analytics.getInstance().track(Analytics.Event.WINE_SCREEN_SHOW, "Source", "Search-Merchants");
                    final VintageLauncher launcher = new VintageLauncher(adapter.activity);
                    launcher.setVintageId(wine.getId());
                    launcher.sharedView = holder.wineImage;
                    launcher.merchantId = adapter.wineId;
                    launcher.screen = SearchSource.SEARCH_MERCHANTS;
                    launcher.openVintageDetails();
                } else {
                    // Otherwise loading is handed to the result helper with a ReviewLikeListener
                    // built from this click listener, the wine and the holder.
                    wine.load(new ReviewLikeListener(1, this, wine, holder));
                }
            }
        });
    }

    @Override
    public WineViewHolder onCreateViewHolder(ViewGroup parent) {
        return new WineViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_basic_item, parent, false));
    }
}
