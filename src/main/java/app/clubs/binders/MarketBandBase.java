/*
 * Base for market bands shown as a card. Each holder is inflated from one shared layout, and a
 * CardBinder reads the card's content from this band through the CardModel interface. Most model
 * getters return null or 0 as defaults for subclasses to override. getAdapter is final and returns
 * bandsData, which subclasses fill.
 */
package app.clubs.binders;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;
import app.campaign.CardBinder;
import app.market.band.RecommendedBand;

import com.soltator.CoreApplication;
import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

public abstract class MarketBandBase<T> extends BaseMarketBandAdapter<T, CardBinder.CardViewHolder> implements CardBinder.CardModel {

    public CardBinder bandController;
    public VintageListAdapter2 bandsData;

    public MarketBandBase(EnumMapBindAdapter host) {
        super(host);
    }

    @Override
    public CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        // Each holder creation replaces the previous controller, so bandController refers to the
        // most recently created card only.
        this.bandController = new CardBinder(this);
        View band = inflateCard(parent, R.layout.market_band_base_layout);
        CoreApplication app = CoreApplication.instance;
        CardBinder bandController = this.bandController;
        CardBinder.CardViewHolder holder = new CardBinder.CardViewHolder(band);
        RecyclerView recyclerView = holder.recyclerView;
        // The inner list sits inside the outer list, so nested scrolling is turned off; fixed size
        // tells RecyclerView that content changes won't change its own size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        // The controller binds the holder once, at creation, reading from this band's CardModel
        // getters.
        bandController.bind(holder);
        return holder;
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return null;
    }

    @Override
    public boolean isDetailVisible() {
        // Follows the runtime class, so the detail shows only for RecommendedBand and its
        // subclasses.
        return this instanceof RecommendedBand;
    }

    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public int getBackgroundResource() {
        return 0;
    }

    @Override
    public int getSchemeIndex() {
        return 0;
    }

    @Override
    public Uri getBackgroundImage() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Uri getProfileImage() {
        return null;
    }

    @Override
    public final VintageListAdapter2 getAdapter() {
        return bandsData;
    }

    @Override
    public String getFooter() {
        return null;
    }

    @Override
    public View.OnClickListener getImageClickListener(ImageView imageView) {
        return null;
    }

    @Override
    public View.OnClickListener getFooterClickListener(ImageView imageView) {
        return null;
    }

}
