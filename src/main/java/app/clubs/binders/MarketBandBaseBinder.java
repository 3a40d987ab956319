/*
 * Base for market bands drawn as a card. The binder is its own card model, so the CardBinder
 * created with the holder reads titles, images, colours and the adapter from the getters here.
 * Most getters default to null, 0 or false, and subclasses may override them. The footer,
 * detail-visibility and click-listener getters are final. The card is set up once, when the holder
 * is created; each bind only calls the onBandBound hook.
 */
package app.clubs.binders;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.VintageListAdapter2;
import app.campaign.CardBinder;

import com.yqritc.recyclerviewmultipleviewtypesadapter.ListBindAdapter;

import com.soltator.elbevik.R;
import com.soltator.views.BubblesTextureView;

public abstract class MarketBandBaseBinder extends VintageBinder implements CardBinder.CardModel{
    public MarketBandBaseBinder(ListBindAdapter adapter) {
        super(adapter);
    }

    /**
     * Hook called on every bind; empty by default, so subclasses can react each time the band is
     * shown.
     */
    public void onBandBound() {

    }

    @Override
    public VintageListAdapter2 getAdapter() {
        // Hands the dealsAdapter kept by VintageBinder to the card model.
        return this.dealsAdapter;
    }

    @Override
    public int getBackgroundResource() {
        return 0;
    }

    @Override
    public int getImageResource() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public final View.OnClickListener getImageClickListener(ImageView imageView) {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public final String getFooter() {
        return null;
    }

    @Override
    public final boolean isDetailVisible() {
        return false;
    }

    @Override
    public final View.OnClickListener getFooterClickListener(ImageView imageView) {
        return null;
    }

    @Override
    public Uri getBackgroundImage() {
        return null;
    }

    @Override
    public Uri getProfileImage() {
        return null;
    }

    @Override
    public BubblesTextureView.Scheme getScheme() {
        return null;
    }

    @Override
    public int getSchemeIndex() {
        return 0;
    }

    @Override
    public CardBinder.CardViewHolder onCreateViewHolder(ViewGroup parent) {
        CardBinder cardBinder = new CardBinder(this);
        CardBinder.CardViewHolder holder = new CardBinder.CardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.market_band_base_layout, parent, false));
        // With nested scrolling off, the inner list does not scroll on its own inside the outer
        // list. A fixed size tells RecyclerView that adapter changes do not alter its size.
        holder.recyclerView.setNestedScrollingEnabled(false);
        holder.recyclerView.setHasFixedSize(true);

        // Bound only at creation, so later changes to the getters' values are not picked up when
        // the holder is rebound.
        cardBinder.bind((CardBinder.CardViewHolder) holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vvh, int position) {
        CardBinder.CardViewHolder holder = (CardBinder.CardViewHolder) vvh;

        onBandBound();
    }


}
