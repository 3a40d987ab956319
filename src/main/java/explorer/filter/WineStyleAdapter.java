package explorer.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.melraro.ui.WineStyleListAdapter;

import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.wineexplorer.R;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBinder;
import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists wine styles with name, regional name, the user's average rating and a selection mark. The
 * selection, the ratings and the explore mode live in the WineStyleListAdapter that holds this
 * section; the listener tells which filters exclude a style.
 */
public final class WineStyleAdapter extends DataBinder {
    public final WineStyleListener listener;
    public final HashMap<String, List<WineStyle>> stylesByCountry = new HashMap();
    public final ArrayList<WineStyle> styles = new ArrayList<>();
    public static final int defaultPosition;

    static {
        defaultPosition = 0;
    }

    public WineStyleAdapter(DataBindAdapter binderContext, WineStyleListener listener) {
        super(binderContext);
        this.listener = listener;
    }

    @Override  // binder.BaseBinder
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WineStyleViewHolder viewHolder = (WineStyleViewHolder)holder;
        WineStyle wineStyle = this.styles.get(position);
        viewHolder.regionalName.setText(wineStyle.getRegional_name());
        viewHolder.styleName.setText(wineStyle.getName());
        WineStyleAdapter behaviour = viewHolder.adapter;
        WineStyleListAdapter styleListAdapter = (WineStyleListAdapter) behaviour.parent;
        Float ratingAverage;
        // The rating is looked up by style id. A style with no entry gets null.
        if(styleListAdapter.userStylesById.containsKey(wineStyle.getId())) {
            ratingAverage = styleListAdapter.userStylesById.get(wineStyle.getId()).getRatings_average();
        }
        else {
            ratingAverage = null;
        }

        // Only a rating above zero is shown. A null or 0 rating clears the text, so a recycled row
        // does not show a previous value.
        if(ratingAverage != null && ratingAverage.floatValue() > 0.0f) {
            // String.valueOf keeps the float form, so 4.0 shows as "4.0" and 3.5 as "3.5".
            viewHolder.averageRating.setText(viewHolder.averageRating.getContext().getString(R.string.your_average_rating_x, String.valueOf(ratingAverage)));
        }
        else {
            viewHolder.averageRating.setText("");
        }

        // The check mark is visible only for ids in selectedStyles; otherwise it is GONE.
        if(styleListAdapter.selectedStyles.contains(wineStyle.getId())) {
            viewHolder.selection.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.selection.setVisibility(View.GONE);
        }

        int defaultValue = WineStyleListAdapter.DEFAULT_VALUE;
        wineStyle.getName();
        // Styles that the current country or type filters exclude are shown at half opacity.
        // Clicking one of them asks to change those filters instead of selecting it.
        viewHolder.styleName.setAlpha(!behaviour.listener.missingSectionsFor(wineStyle).isEmpty() ? 0.5f : 1f);
        viewHolder.itemView.setOnClickListener(new WineStyleClickListener(viewHolder, wineStyle));
    }

    @Override  // binder.BaseBinder
    public final int getItemCount() {
        return this.styles.size();
    }

    @Override  // binder.BaseBinder
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new WineStyleViewHolder(viewGroup);
    }

    public interface WineStyleListener {
        /** The filter categories whose current selection excludes the style; empty if none. */
        ArrayList missingSectionsFor(WineStyle wineStyle);
    }

    public final class WineStyleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The holder keeps the outer adapter, so the click listener can reach its listener and
         * styles list.
         */
        public final WineStyleAdapter adapter = WineStyleAdapter.this;
        public final TextView averageRating;
        public final TextView regionalName;
        public final ImageView selection;
        public final TextView styleName;

        public WineStyleViewHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wine_style, viewGroup, false));
            this.regionalName = this.itemView.findViewById(R.id.regional_style_name);
            this.styleName = this.itemView.findViewById(R.id.style_name);
            this.averageRating = this.itemView.findViewById(R.id.average_rating);
            this.selection = this.itemView.findViewById(R.id.selection);
        }
    }

}
