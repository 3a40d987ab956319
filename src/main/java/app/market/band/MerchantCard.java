/*
 * Market band offering more wines from one merchant. It never loads data itself: handleError
 * always reports an error, and ExploreRunnable fills merchantId, merchant and bandsData. The title
 * and profile image come from merchant and the background from the first vintage in bandsData, so
 * those must be set before the card is drawn. Each new view holder logs a MARKET_SHOW_BAND event.
 */
package app.market.band;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.databasemanager.vivinomodels.Merchant;
import com.soltator.databasemanager.vivinomodels.Vintage;
import com.soltator.elbevik.R;

import java.io.IOException;

import analytics.Analytics;

import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.click.ActionClickListener;
import app.campaign.CardBinder;
import app.checkout3.ClickDispatcher;
import app.clubs.binders.MarketBandBase;

import callback.LoadCallback;

import on.BandType;

import model.VintageUtils;

public final class MerchantCard extends MarketBandBase {

    /**
     * Assigned 0 in the static block below.
     */
    public static final int DEFAULT_ID;
    public final FragmentActivity activity;
    /**
     * Written by ExploreRunnable.run together with merchant.
     */
    public long merchantId;
    public Merchant merchant;

    public MerchantCard(EnumMapBindAdapter baseChapterAdapter,
        FragmentActivity activity) {
        super(baseChapterAdapter);
        this.activity = activity;
    }

    @Override public final String getBandType() {
        return "Complete your cart from merchant";
    }

    @Override public final BandType getBandSection() {
        return BandType.ADD_MORE_FROM_MERCHANT;
    }

    @Override public final void handleError(LoadCallback callback) throws IOException {
        callback.onError();
    }

    @Override public final CardBinder.CardViewHolder createViewHolder(ViewGroup parent) {
        CardBinder.CardViewHolder cardViewHolder = (CardBinder.CardViewHolder) super.createViewHolder(parent);
        // Logged once per created holder, not on every bind.
        Analytics.getInstance().trackEvent(Analytics.AnalyticsEvent.MARKET_SHOW_BAND, "Band type", "Complete your cart from merchant");
        return cardViewHolder;
    }

    @Override public final View.OnClickListener getImageClickListener(ImageView imageView) {
        return new ClickDispatcher(this, 28);
    }

    @Override public final String getTitle() {
        // Needs merchant to be non-null when the title is requested.
        return activity.getString(R.string.add_more_from_merchant_binder_title, merchant.getName());
    }

    @Override public final int getImageResource() {
        return R.drawable.thumbnail_placeholder_square;
    }

    @Override public final Uri getBackgroundImage() {
        // Needs at least one vintage in bandsData; ExploreRunnable installs lists only when they
        // hold two or more.
        return VintageUtils.getVintageImageUri((Vintage) bandsData.getVintages().get(0));
    }

    @Override public final Uri getProfileImage() {
        // Returns the medium square variation of the merchant's wine image, or null when either
        // the image or that variation is missing.
        return merchant.getWineImage() != null &&
                merchant.getWineImage().getVariation_medium_square() != null ?
                merchant.getWineImage().getVariation_medium_square() : null;
    }

    @Override public final String getFooter() {
        return activity.getString(R.string.add_more_from_merchant_binder_footer);
    }

    @Override public final View.OnClickListener getFooterClickListener(ImageView proxyImageView) {
        return new ActionClickListener(23, this, proxyImageView);
    }

    @Override public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardBinder.CardViewHolder cardViewHolder = (CardBinder.CardViewHolder) holder;
        // All binding is handled by bandController.
        bandController.bind(cardViewHolder);
    }

    static {
        DEFAULT_ID = 0;
    }

    /** Told when the card's wines are in and the "add more from merchant" row can be placed. */
    public interface MerchantListener {
        void relocateAddMoreItem();
    }
}
