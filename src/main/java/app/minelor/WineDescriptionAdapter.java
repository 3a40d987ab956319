/*
 * Conditional section adapter that shows a wine's description text in a card. Each created card
 * gets a click listener for expanding the description. The translate link is shown and wired to a
 * translate listener only when the adapter was built as translatable. Binding just puts the stored
 * description into the text view.
 */
package app.minelor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import soltator.web.app.R;

public final class WineDescriptionAdapter extends ConditionalAdapter {
    public final String description;
    public final boolean translatable;
    public final FragmentActivity activity;

    public WineDescriptionAdapter(DataBindAdapter wineFragment, FragmentActivity activity, String description, boolean translatable) {
        super(wineFragment);
        this.activity = activity;
        this.description = description;
        this.translatable = translatable;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        DescriptionViewHolder descriptionViewHolder = new DescriptionViewHolder(com.mixpanel.android.mpmetrics.SharedHelpers.inflate(parent, R.layout.wine_description_card_layout, parent, false));

        descriptionViewHolder.itemView.setOnClickListener(new DescriptionExpandClickListener(this, descriptionViewHolder));
        // Hidden by default, so a non-translatable description never shows the link.
        descriptionViewHolder.translate.setVisibility(View.GONE);
        if(translatable) {
            descriptionViewHolder.translate.setVisibility(View.VISIBLE);
            descriptionViewHolder.translate.setOnClickListener(new TranslateClickListener(this));
        }

        return descriptionViewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DescriptionViewHolder viewHolder = (DescriptionViewHolder) holder;

        // The position is unused: this adapter supplies one description, so every bound holder
        // gets the same text.
        viewHolder.descriptionText.setText(description);
    }

    /**
     * Holds the two text views, looked up once from the inflated card layout.
     */
    public static final class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public final TextView descriptionText;
        public final TextView translate;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            descriptionText = (TextView) itemView.findViewById(R.id.wine_description_text);
            translate = (TextView) itemView.findViewById(R.id.translate);
        }
    }
}
