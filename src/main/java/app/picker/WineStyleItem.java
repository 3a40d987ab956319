/*
 * Renders a row for one of the user's wine styles, with its level, name, average rating and a
 * progress bar driven by the rating count. On click, it opens the style's detail page. Every field
 * is first reset to an untried default, then filled from the style when there is one, so a reused
 * row does not keep another style's values.
 */
package app.picker;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltator.activities.AllWinesStylesActivity;
import com.soltator.databasemanager.vivinomodels.UserWineStyle;
import com.soltator.databasemanager.vivinomodels.WineStyle;
import com.soltator.elbevik.activities.StylePageDetailActivity;
import com.soltator.views.ExplorerProgress;

import app.tallelia.holders.WineStyleViewHolder;

import java.lang.ref.WeakReference;

import soltator.web.app.R;

public final class WineStyleItem implements FollowingListItem, View.OnClickListener {
    public final WeakReference<AllWinesStylesActivity> activityRef;
    public final UserWineStyle userWineStyle;

    public WineStyleItem(AllWinesStylesActivity activity, UserWineStyle userWineStyle) {
        this.activityRef = new WeakReference<>(activity);
        this.userWineStyle = userWineStyle;
    }

    @Override
    public final int getViewType() {
        return 2;
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final View getView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        WineStyleViewHolder holder;
        // A view without a tag has no holder to reuse, so the layout is inflated again.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.wine_style_item, null);
            holder = new WineStyleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WineStyleViewHolder) convertView.getTag();
        }
        // Defaults: empty level and name, hidden star and rating, the not-tried text and zero
        // progress.
        holder.level.setText("");
        TextView nameView = holder.name;
        nameView.setText("");
        View starView = holder.star;
        starView.setVisibility(View.GONE);
        TextView ratingView = holder.rating;
        ratingView.setVisibility(View.GONE);
        TextView yourRatingView = holder.yourRating;
        yourRatingView.setText(R.string.you_have_not_tried_this_style_yet);
        ExplorerProgress progressView = holder.progress;
        progressView.setProgress(0, false);
        UserWineStyle uws = this.userWineStyle;
        if (uws != null) {
            WineStyle style = uws.getWineStyle();
            // Level binding is handed to the holder along with the whole user style.
            holder.bindLevel(uws);
            if (style != null) {
                nameView.setText(style.getName());
            }
            // The rating appears only when the average is above zero. An average of 3.8 shows the
            // star, 3.8 and the your-average-rating label, while 0 keeps the defaults.
            if (uws.getRatings_average() > 0.0f || uws.getRatings_average() > 0.0d) {
                starView.setVisibility(View.VISIBLE);
                ratingView.setVisibility(View.VISIBLE);
                ratingView.setText(String.valueOf(uws.getRatings_average()));
                yourRatingView.setText(R.string.your_average_rating);
            }
            // Progress follows the raw rating count, e.g. 12 ratings set it to 12; a zero count
            // leaves it at 0.
            if (uws.getRatings_count() != 0) {
                progressView.setProgress(uws.getRatings_count(), false);
            }
        }
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        WeakReference<AllWinesStylesActivity> r = this.activityRef;
        // Does nothing once the activity has been released or when there is no style.
        if (r == null || r.get() == null || this.userWineStyle == null) {
            return;
        }
        AllWinesStylesActivity activity = r.get();
        Intent intent = new Intent(activity, StylePageDetailActivity.class);
        // Opens StylePageDetailActivity with the style id under object_id and the caller's name
        // under from.
        intent.putExtra("object_id", this.userWineStyle.getStyle_id());
        intent.putExtra("from", "AllWinesStylesActivity");
        activity.startActivity(intent);
    }
}
