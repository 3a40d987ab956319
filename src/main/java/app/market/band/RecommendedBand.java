/*
 * Shows personal wine recommendations for the current user. handleError requests recommendations
 * bounded by the price range from MarketBand.findPriceRange() when one exists, converts them to
 * vintages, starts a price-availability fetch for their ids, and hands a configured
 * VintageListAdapter2 to the callback; onBindViewHolder attaches that adapter to the card's inner
 * list. The title uses the saved first name when there is one, and the header image is the current
 * user's picture.
 */
package app.market.band;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import retrofit2.Response;
import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;
import app.clubs.binders.BandClickListener;
import app.clubs.binders.MarketBandBase;
import callback.LoadCallback;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;
import com.soltator.restmanager.vivinomodels.PriceRange;
import com.soltator.views.BubblesTextureView;
import user.util.ReviewHelper;
import user.util.UserUtils;
import app.ui2.PriceAvailabilityHelper;
import app.ui2.SearchSource;
import app.ui2.UriUtils;
import model.VintageUtils;
import network2.ApiClient;
import on.BandType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RecommendedBand extends MarketBandBase {
    public static final int ZERO;
    public final FragmentActivity activity;

    static {
        ZERO = 0;
    }

    public RecommendedBand(EnumMapBindAdapter adapter, FragmentActivity activity) {
        super(adapter);
        this.activity = activity;
    }

    @Override
    public final BandType getBandSection() {
        return BandType.RECOMMENDED_FOR_YOU;
    }

    @Override
    public final String getBandType() {
        return "Recommended for you - ML";
    }

    @Override
    public final int getImageResource() {
        return R.drawable.ic_user_placeholder_round;
    }

    @Override
    public final View.OnClickListener getImageClickListener(ImageView imageView) {
        return new BandClickListener(2, this, imageView);
    }

    @Override
    public final Uri getProfileImage() {
        // Returns null when there is no current user, no image id, or the id becomes an empty
        // string after the https scheme is applied; otherwise that string is parsed into a Uri.
        User user = UserUtils.currentUser();
        if(user == null) {
            return null;
        }
        if(TextUtils.isEmpty(user.getImage_id())) {
            return null;
        }
        String s = UriUtils.withHttpsScheme(user.getImage_id());
        return TextUtils.isEmpty(s) ? null : Uri.parse(s);
    }

    @Override
    public final BubblesTextureView.Scheme getScheme() {
        return BubblesTextureView.Scheme.CASETTA;
    }

    @Override
    public final String getTitle() {
        String s = CoreApplication.instance.getPreferences().getString("pref_key_first_name", "");
        // A saved first name such as "Ana" is formatted into the personal title; a missing or
        // empty preference falls back to the generic title.
        return TextUtils.isEmpty(s) ? this.activity.getString(R.string.recommended_for_you_title) : this.activity.getString(R.string.recommended_for_you_user_title, new Object[]{s});
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder)viewHolder;
        // The item at this position must be the VintageListAdapter2 passed to onLoaded in
        // handleError, or the cast fails.
        VintageListAdapter2 vintageAdapter = (VintageListAdapter2)this.getItem(position);
        holder.recyclerView.setAdapter(vintageAdapter);
    }

    @Override
    public final CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) super.createViewHolder(parent);
        // Logged once per created holder, with an extra layout label next to the band type and
        // position.
        Analytics.getInstance().track(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", this.getBandType(), "Position of the band", this.getSelectedIndex(), "Layout", "Perfect Bottles");
        return holder;
    }

    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        // With no price range both bounds are sent as null, so the request carries no price
        // limits.
        PriceRange priceRange = MarketBand.findPriceRange();
        // A synchronous call; this method has to run off the main thread.
        Response response = ApiClient.prepare().getUserVintageRecommendations(CoreApplication.getCurrentUserId(), (priceRange == null ? null : Float.valueOf(priceRange.defaults.minimum)), (priceRange == null ? null : Float.valueOf(priceRange.defaults.maximum)), 20).execute();
        // A successful response with an empty list goes to onError, the same as a failed one.
        if(response.isSuccessful() && ((List)response.body()).size() > 0) {
            VintageListAdapter2 vintageAdapter = new VintageListAdapter2(this.activity, Analytics.AnalyticsEvent.MARKET_ACTION_BAND, SearchSource.MARKET_RECOMMENDED_FOR_YOU_ML, this.activity.getSupportFragmentManager(), BandType.RECOMMENDED_FOR_YOU);
            ArrayList vintages = VintageUtils.convertToVintages(((List)response.body()));
            vintageAdapter.addVintages(vintages);
            // The ids keep the list order and feed a price-availability request before the adapter
            // is handed over.
            ArrayList<Long> vintageIds = new ArrayList<>(vintages.size());
            for(Object vintage: vintages) {
                vintageIds.add(((Vintage)vintage).getId());
            }
            PriceAvailabilityHelper.fetchPriceAvailability(vintageIds);
            vintageAdapter.hasPrices = true;
            vintageAdapter.searchQuery = this.getBandType();
            vintageAdapter.selectedPosition = this.getSelectedIndex();
            // Reviews are stored before onLoaded, so they exist by the time the adapter is shown.
            ReviewHelper.saveReviews(vintages);
            callback.onLoaded(vintageAdapter);
            return;
        }
        callback.onError();
    }

    @Override
    public final String getSubtitle() {
        return this.activity.getString(R.string.recommended_for_you_subtitle);
    }
}
