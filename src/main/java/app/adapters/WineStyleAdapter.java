/*
 * Lists the user's wine styles, one row each, with name, level, average rating and a progress bar
 * set to the ratings count. Every bind first resets the row to its untried defaults, since rows
 * are reused, then fills in whatever the UserWineStyle provides.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;

import app.tallelia.holders.WineStyleViewHolder;

import java.util.List;

import soltator.web.app.R;

public final class WineStyleAdapter extends ArrayAdapter<UserWineStyle> {
    public WineStyleAdapter(Context context, List<UserWineStyle> objects) {
        // The base adapter inflates wine_style_item and writes each item's text into R.id.name,
        // which getView then overwrites.
        super(context, R.layout.wine_style_item, R.id.name, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        WineStyleViewHolder holder;
        // Passing null to super.getView forces a fresh inflation whenever the recycled view has no
        // holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = super.getView(position, null, parent);
            holder = new WineStyleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WineStyleViewHolder) convertView.getTag();
        }
        holder.level.setVisibility(View.GONE);
        holder.name.setText("");
        holder.star.setVisibility(View.GONE);
        holder.rating.setVisibility(View.GONE);
        holder.yourRating.setText(R.string.you_have_not_tried_this_style_yet);
        holder.progress.setProgress(0, false);
        UserWineStyle userWineStyle = getItem(position);
        if (userWineStyle != null) {
            holder.bindLevel(userWineStyle);
            WineStyle wineStyle = userWineStyle.getWineStyle();
            if (wineStyle != null) {
                holder.name.setText(wineStyle.getName());
            }
            // The star and rating appear only for a positive average; otherwise the row keeps
            // saying the style has not been tried.
            if (userWineStyle.getRatings_average() > 0.0f) {
                holder.star.setVisibility(View.VISIBLE);
                holder.rating.setVisibility(View.VISIBLE);
                holder.rating.setText(String.valueOf(userWineStyle.getRatings_average()));
                holder.yourRating.setText(R.string.your_average_rating);
            }
            holder.progress.setProgress(userWineStyle.getRatings_count(), false);
        }
        return convertView;
    }
}
