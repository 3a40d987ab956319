/*
 * Binds a feed card for an ActivityItem whose object is a WebContent: headline, time, background
 * image, title, excerpt, and like and comment counts from the item's statistics. createHolder sets
 * the wishlist and share views once per holder, and bindViewHolder refills or clears every content
 * field on each call so a recycled holder never shows an earlier item's data. A click listener is
 * attached only when the content has a URL.
 */
package activityfeed;

import app.ui.ViewClickListener;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.ActivityStatistics;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.WebContent;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import app.locale.LocaleProvider;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import app.ui2.UriUtils;

import com.squareup.picasso.Picasso;

public final class WebContentAdapter extends ActivityFeedAdapter<WebContentAdapter.WebContentHolder> {

    public static final int viewType = 0;

    public WebContentAdapter(FragmentActivity activity, DataBindAdapter binderContext) {
        super(activity, binderContext);
    }

    @Override
    public final WebContentHolder createHolder(ViewGroup parent, View view) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_web_content, parent, true);
        WebContentHolder holder = new WebContentHolder(view);
        // Set once here because no bind changes them afterwards.
        holder.wishlistToggle.setVisibility(View.INVISIBLE);
        holder.shareText.setVisibility(View.VISIBLE);
        return holder;
    }

    @Override
    public final void bindViewHolder(WebContentHolder holder, int position) {
        super.bindViewHolder(holder, position);

        ActivityItem item = getItem(position);
        Resources res = holder.itemView.getContext().getResources();
        // Cleared first so a recycled holder whose new item has no URL does not keep the previous
        // item's click listener.
        holder.itemView.setOnClickListener(null);

        //Fill the web content data
        WebContent webContent = (WebContent) item.getObject();
        // A null object or an id of 0 clears all content fields; only the statistics below are
        // bound.
        if (webContent != null && webContent.getId() != 0) {
            // A null object or an id of 0 skips this block, and the else branch blanks every
            // content field instead.
            holder.heading.setText(webContent.getHeadline());

            // The time_text_12 resource is a format string; the item's occurred_at time, rendered
            // for the current locale, is placed into it.
            String timeText = res.getString(R.string.time_text_12);
            timeText = String.format(timeText, TextUtils.getTime(item.occurred_at, LocaleProvider.getInstance().getLocale(), activity));
            holder.time.setText(timeText);

            String imageUrl = webContent.getImage();
            // An empty image URL skips the load and clears the background.
            if (!android.text.TextUtils.isEmpty(imageUrl)) {
                Picasso.get().load(UriUtils.parseImageUri(imageUrl)).into(holder.background, null);
            } else {
                // Cancelling the pending request keeps a late image for an earlier item from
                // landing on this cleared background.
                Picasso.get().cancelRequest(holder.background);
                holder.background.setImageDrawable(null);
            }

            holder.title.setText(webContent.getTitle());
            holder.description.setText(webContent.getExcerpt());

            if (!android.text.TextUtils.isEmpty(webContent.getUrl())) {
                // The listener gets both the WebContent and the feed item, and is attached only
                // for a non-empty URL.
                holder.itemView.setOnClickListener(new ViewClickListener(3, this, webContent, item));
            }
        } else {
            holder.heading.setText("");
            holder.time.setText("");
            Picasso.get().cancelRequest(holder.background);
            holder.background.setImageDrawable(null);
            holder.title.setText("");
            holder.description.setText("");
        }

        // Statistics
        ActivityStatistics statistics = item.statistics;
        TextView likes = holder.likes;
        TextView comments = holder.comments;
        // Both counts are shown together whenever either one is positive, so 2 likes and 0
        // comments still shows the comment line with a count of 0; null statistics or two zeros
        // hide both.
        if (statistics != null &&
                (statistics.getLikes_count() > 0 || statistics.getComments_count() > 0)) {
            likes.setVisibility(View.VISIBLE);
            comments.setVisibility(View.VISIBLE);
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            likes.setText(res.getQuantityString(R.plurals.like_plural, statistics.getLikes_count(), statistics.getLikes_count()));
            comments.setText(res.getQuantityString(R.plurals.comment_plural, statistics.getComments_count(), statistics.getComments_count()));
        } else {
            likes.setVisibility(View.GONE);
            comments.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the web-content card's views once per holder; the wishlist, share and statistics
     * views used elsewhere come from the base ViewHolder or are declared here.
     */
    public static final class WebContentHolder extends ActivityFeedAdapter.ViewHolder {
        public final TextView heading;
        public final SpannableTextView time;
        public final ImageView background;
        public final TextView title;
        public final TextView description;
        public final TextView comments;
        public final TextView likes;

        public WebContentHolder(View view) {
            super(view);

            heading = view.findViewById(R.id.heading);
            time = view.findViewById(R.id.time);
            background = view.findViewById(R.id.background);
            title = view.findViewById(R.id.title);
            description = view.findViewById(R.id.description);
            comments = view.findViewById(R.id.comments);
            likes = view.findViewById(R.id.likes);
        }
    }
}
