package app.market.band;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltator.elbevik.R;
import com.yqritc.recyclerviewmultipleviewtypesadapter.EnumMapBindAdapter;

import java.io.IOException;

import app.clubs.binders.BaseMarketBandAdapter;
import callback.LoadCallback;
import on.BandType;

/**
 * The title row that heads the market's bands. It has nothing to load.
 */
public final class ShopTitleSection extends BaseMarketBandAdapter {

    public ShopTitleSection(EnumMapBindAdapter adapter) {
        super(adapter);
    }

    @Override
    public final String getBandType() {
        return "Shop title";
    }

    @Override
    public final BandType getBandSection() {
        return BandType.SHOP_TITLE;
    }

    /**
     * Nothing to fetch, so the load succeeds at once with a placeholder item.
     */
    @Override
    public final synchronized void handleError(LoadCallback callback) throws IOException {
        callback.onSuccess(new Object());
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The title is static; it is set when the holder is made.
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.market_shop_title, parent, false);
        return new TitleHolder(view);
    }

    public static final class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            title.setText(R.string.shop_title);
        }
    }
}
