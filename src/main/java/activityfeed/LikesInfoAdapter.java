/*
 * Shows a single summary row naming who liked an activity item, or no row when the likes list is
 * empty. bindLikes builds a tagged string from the likes list, in which other users' names carry
 * their ids. It passes that string through the liked_it resource into a SpannableTextView whose
 * text clicks go to one listener. For five or more likes, the total behind the others count comes
 * from the item's statistics when present.
 */
package activityfeed;

import app.ui.ActionClickListener;
import app.ui.AppHelpers;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SeparatedText;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.LikeBasic;
import com.soltator.views.SpannableTextView;

import java.util.ArrayList;

public final class LikesInfoAdapter extends ActivityFeedAdapter {
    public static final int ITEM_TYPE_LIKES = 0;
    /**
     * Raw list of LikeBasic objects filled from outside. bindLikes casts each element, and only
     * its emptiness decides the row count.
     */
    public final ArrayList likes = new ArrayList();
    public final ActivityItem item;

    public static final class LikesInfoViewHolder extends ViewHolder {
        public final SpannableTextView likesText;

        public LikesInfoViewHolder(View parent) {
            super(parent);
            this.likesText = parent.findViewById(R.id.likes_text_view);
        }
    }

    public LikesInfoAdapter(DataBindAdapter binderContext, FragmentActivity activity, ActivityItem item) {
        super(activity, binderContext);
        this.item = item;
    }

    @Override
    public final int getItemCount() {
        // At most one row, whatever the number of likes.
        return this.likes.size() > 0 ? 1 : 0;
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createViewHolder(viewGroup);
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        bindLikes((LikesInfoViewHolder) holder);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLikes((LikesInfoViewHolder) holder);
    }

    public final void bindLikes(LikesInfoViewHolder holder) {
        holder.likesText.setClickable(true);
        // Set again on every bind with action code 1. The user_id values written into the tags
        // below end up in the same text this listener is attached to.
        holder.likesText.setOnTextClickedListener(new ActionClickListener(this, 1));
        // Joins the likers' names; past the fourth, the rest are summed up as "others"
        String names = "";
        for (int i = 0; i < this.likes.size(); i++) {
            String name;
            LikeBasic likeBasic = (LikeBasic) this.likes.get(i);
            // The current user's own like is shown as the localized you string with no user_id
            // attribute. Every other liker gets their id and alias in the tag.
            if (likeBasic.id != 0 && likeBasic.user.getId().longValue() == CoreApplication.getCurrentUserId()) {
                name = "<big-name>" + this.activity.getString(R.string.you) + "</big-name>";
            } else {
                name = "<big-name user_id='" + likeBasic.user.getId() + "'>" + likeBasic.user.getAlias() + "</big-name>";
            }
            // Separators by list size: 2 likes give A & B, 3 give A, B & C, and 4 give A, B, C &
            // D. The ampersand always comes before the last name, with commas between the earlier
            // ones.
            if (i == 0 || this.likes.size() == 1) {
                names = AppHelpers.concatStrings(names, name);
            } else if ((i == 1 && this.likes.size() == 2) || ((i == 2 && this.likes.size() == 3) || (i == 3 && this.likes.size() == 4))) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(names);
                stringBuilder.append("<book-light-13> & </book-light-13>");
                stringBuilder.append(name);
                names = stringBuilder.toString();
            } else if (i <= 3) {
                names = SeparatedText.join(names, ", ", name);
            } else if (this.likes.size() > 4) {
                int likes;
                if (this.item.statistics != null) {
                    likes = this.item.statistics.getLikes_count();
                } else {
                    likes = this.likes.size();
                }
                // A statistics count below the list size is raised to the size, so the others
                // count is never less than the number of loaded likes minus four.
                if (likes <= this.likes.size()) {
                    likes = this.likes.size();
                }
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(names);
                stringBuilder2.append("<book-light-13> & </book-light-13>");
                stringBuilder2.append("<big-name user_id='others'>");
                stringBuilder2.append(likes - 4);
                stringBuilder2.append(" ");
                stringBuilder2.append(this.activity.getString(R.string.others));
                stringBuilder2.append(" </big-name>");
                names = stringBuilder2.toString();
                break;
            }
        }
        holder.likesText.setText(this.activity.getString(R.string.liked_it, names));
    }

    @Override
    public final ViewHolder createHolder(ViewGroup viewGroup, View view) {
        return null;
    }

    @Override
    public final ViewHolder createViewHolder(ViewGroup viewGroup) {
        return new LikesInfoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_comment_like_info, viewGroup, false));
    }
}
