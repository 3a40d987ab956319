/*
 * Supplies one row per comment to a multi-view-type RecyclerView adapter. It inflates
 * feed_item_comment and fills the row from the comments list on each bind. bindComment bases every
 * choice on whether the author is the current user. Own comments get an edit control and no
 * actions. Other people's comments get reply and copy buttons, a swipe layout and a long-press
 * popup menu, plus either delete (when the current user is the activity item's subject) or report
 * (when the ugc_reporting config value is 1). Holders are recycled, so each bind first resets the
 * action buttons, the long-press listener and the swipe listener, then turns on the ones that
 * apply.
 */
package activityfeed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.restmanager.jsonModels.CommentBasic;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import app.ui.ClickDispatcher;
import app.click.ActionClickListener;
import app.locale.LocaleProvider;

import app.ui2.AppConfigManager;
import app.ui2.MentionTextHelper;

import java.util.ArrayList;
import java.util.Objects;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class CommentAdapter extends ActivityFeedAdapter {
    public static final int ITEM_TYPE_COMMENT = 0;
    /**
     * Raw list of CommentBasic objects, filled from outside. Its size is the row count, and
     * bindComment casts each element by position, so any other type stored here fails at bind time
     * with a ClassCastException.
     */
    public final ArrayList comments = new ArrayList();
    public final CommentCallback callback2;
    /**
     * Config value read once at construction. Report actions appear only when it equals exactly 1,
     * so any other value, such as 0 or 2, hides them.
     */
    public final long ugcReportingEnabled;
    public final ArrayList commenterIds = new ArrayList();
    /**
     * Activity item the comments belong to. Its subject_id is compared with the current user's id
     * to decide whether delete is offered on other people's comments.
     */
    public final ActivityItem item;

    public interface CommentCallback {

    }

    public static final class CommentViewHolder extends ViewHolder {
        public final TextView commentText2;
        public final TextView dateTime;
        public final TextView editCommentText;
        public final View commentSection;
        public final ImageView userImage;
        public final ImageView userTypeIcon;
        public final SpannableTextView userNameAndRatings;
        public final View replyButton;
        public final View copyTextButton;
        public final View reportButton;
        public final View deleteButton;
        public final SwipeLayout swipeLayout;
        SwipeLayout.SwipeListener swipeListener;

        /**
         * Looks up every child view once so bindComment can reuse them across recycled rows. The
         * swipe listener starts null and is set on the first bind.
         */
        public CommentViewHolder(View parent) {
            super(parent);
            this.userImage = parent.findViewById(R.id.userImg);
            this.userTypeIcon = parent.findViewById(R.id.userType_icon_img);
            this.userNameAndRatings = parent.findViewById(R.id.userNameAndRatings);
            this.commentText2 = parent.findViewById(R.id.comment_txt);
            this.dateTime = parent.findViewById(R.id.datetime_txt);
            this.editCommentText = parent.findViewById(R.id.edit_comment_txt);
            this.commentSection = parent.findViewById(R.id.comment_section);
            this.swipeLayout = parent.findViewById(R.id.swipe_reveal_layout);
            this.replyButton = parent.findViewById(R.id.reply);
            this.copyTextButton = parent.findViewById(R.id.copy_text);
            this.reportButton = parent.findViewById(R.id.report);
            this.deleteButton = parent.findViewById(R.id.delete);
        }
    }

    public CommentAdapter(DataBindAdapter binderContext, FragmentActivity activity, ActivityItem item, CommentCallback commentCallback) {
        super(activity, binderContext);
        // The flag is read only here, so a config change after construction does not reach this
        // adapter.
        ugcReportingEnabled = AppConfigManager.getInstance().getLong("ugc_reporting");
        this.item = item;
        this.callback2 = commentCallback;
    }

    @Override
    public final int getItemCount() {
        // One row per comment, with no header or footer rows counted here.
        return this.comments.size();
    }

    @Override
    public final RecyclerView.ViewHolder newViewHolder(ViewGroup viewGroup) {
        return this.createViewHolder(viewGroup);
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        // Both overloads cast to CommentViewHolder, so holders must come from createViewHolder.
        bindComment((CommentViewHolder) holder, position);
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindComment((CommentViewHolder) holder, position);
    }

    public final void bindComment(final CommentViewHolder holder, int position) {
        CommentBasic comment = (CommentBasic) this.comments.get(position);
        // The author counts as the current user only with a positive id that matches. For example,
        // with current user 42 a comment by 42 is own, while an id of 0 is never own, even if the
        // current id is also 0.
        boolean isOwnComment = comment.user.getId() > 0 && comment.user.getId().longValue() == CoreApplication.getCurrentUserId();
        if (isOwnComment) {
            holder.userNameAndRatings.setText(this.activity.getString(R.string.you_big_name));
            holder.editCommentText.setVisibility(View.VISIBLE);
            // Mode 0 of the menu listener is attached to the edit control, which is shown only on
            // own comments.
            holder.editCommentText.setOnClickListener(new CommentMenuClickListener(this, comment, 0));
        } else {
            holder.userNameAndRatings.setText(String.format(this.activity.getString(R.string.user_name), comment.user.getAlias()));
            holder.editCommentText.setVisibility(View.GONE);
        }
        // Only other authors' avatar and name are clickable. The listeners are cleared on own
        // comments so a recycled row does not keep a previous author's listener.
        if (!isOwnComment) {
            holder.userImage.setOnClickListener(new CommentClickListener(this, comment, 0));
            holder.userNameAndRatings.setOnClickListener(new CommentClickListener(this, comment, 0));
        } else {
            holder.userImage.setOnClickListener(null);
            holder.userNameAndRatings.setOnClickListener(null);
        }

        String text = comment.text;
        // Empty or null text hides the comment view instead of showing a blank line. The mention
        // helper runs after setText, so it works on the text just set.
        if (!TextUtils.isEmpty(text)) {
            holder.commentText2.setText(text);
            MentionTextHelper.getInstance().setMentionText(holder.commentText2, this.bindItem);
            holder.commentText2.setVisibility(View.VISIBLE);
        } else {
            holder.commentText2.setVisibility(View.GONE);
        }

        // If time formatting throws NumberFormatException, the error is only logged and the date
        // view keeps whatever text and visibility it had before.
        try {
            Objects.toString(comment.created_at);
            holder.dateTime.setText(com.soltator.views.TextUtils.getTime(comment.created_at, LocaleProvider.getInstance().getLocale(), this.activity));
            holder.dateTime.setVisibility(View.VISIBLE);
        } catch (NumberFormatException e2) {
            Log.e("h", "Exception: ", e2);
        }
        // The badge is hidden first and shown only for featured authors, so a recycled row never
        // keeps a stale badge.
        holder.userTypeIcon.setVisibility(View.GONE);
        if (comment.user.getIs_featured()) {
            holder.userTypeIcon.setVisibility(View.VISIBLE);
            holder.userTypeIcon.setBackgroundResource(R.drawable.badge_small_featured);
        }

        final ImageView imageView = holder.userImage;
        Uri url = null;
        // A missing user, image or variations object leaves url null, and the row falls back to
        // the placeholder.
        if (!(comment.user == null || comment.user.image == null || comment.user.image.variations == null)) {
            url = comment.user.image.variations.small_square;
        }
        if (url != null) {
            // Loads the small square avatar with the placeholder shown while loading. The image is
            // resized to the view, center-cropped and passed through the profile transformation.
            RequestCreator request = Picasso.get().load(url);
            request.placeholder(PicassoHelper.getUserPlaceholderImage());
            request.fit();
            request.centerCrop();
            request.transform(PicassoHelper.profileImageTransformation);
            request.into(imageView, null);
        } else {
            // Cancelling first stops a load still running for the row's previous comment from
            // later replacing the placeholder.
            Picasso.get().cancelRequest(imageView);
            imageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
        }

        // Listeners are rebuilt on every bind so they capture the current comment or holder rather
        // than one from an earlier position.
        ClickDispatcher replyListener = new ClickDispatcher(18, this, comment);
        holder.replyButton.setOnClickListener(replyListener);
        ActionClickListener copyClickListener = new ActionClickListener(16, this, holder);
        holder.copyTextButton.setOnClickListener(copyClickListener);
        CommentMenuClickListener reportMenuClickListener = new CommentMenuClickListener(this, comment, 1);
        holder.reportButton.setOnClickListener(reportMenuClickListener);
        CommentClickListener deleteClickListener = new CommentClickListener(this, comment, 1);
        holder.deleteButton.setOnClickListener(deleteClickListener);
        // Turns every action off. The block below turns on only those that apply, which keeps
        // recycled rows from showing another comment's actions.
        holder.commentSection.setOnLongClickListener(null);
        holder.replyButton.setVisibility(View.GONE);
        holder.copyTextButton.setVisibility(View.GONE);
        holder.reportButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.swipeLayout.setSwipeEnabled(false);
        // Removing the previous listener before adding the new one keeps exactly one swipe
        // listener per holder, tied to the comment now shown.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeListener = new CommentSwipeListener(comment);
        holder.swipeLayout.addSwipeListener(holder.swipeListener);
        if (!isOwnComment) {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.copyTextButton.setVisibility(View.VISIBLE);
            holder.swipeLayout.setSwipeEnabled(true);
            // Long-press menu offering the same actions as the swipe buttons
            PopupMenu popupMenu = new PopupMenu(this.activity, holder.itemView, 17);
            // Item ids 1 to 4 double as their order. Reply and copy are always added, then at most
            // one of delete or report.
            popupMenu.getMenu().add(0, 1, 1, this.activity.getString(R.string.reply));
            popupMenu.getMenu().add(0, 2, 2, this.activity.getString(R.string.copy_text));
            // Delete takes precedence over report: when the current user is the item's subject,
            // report is not offered even if reporting is enabled.
            if (this.item.subject_id == CoreApplication.getCurrentUserId()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                popupMenu.getMenu().add(0, 3, 3, this.activity.getString(R.string.delete));
            } else if (this.ugcReportingEnabled == 1) {
                holder.reportButton.setVisibility(View.VISIBLE);
                popupMenu.getMenu().add(0, 4, 4, this.activity.getString(R.string.report));
            }
            // A new popup menu is built on each bind and handed to the long-press listener
            // together with the comment and the holder.
            holder.commentSection.setOnLongClickListener(new CommentLongClickListener(this, comment, popupMenu, holder));
        }
    }

    @Override
    public final ViewHolder createHolder(ViewGroup viewGroup, View view) {
        return null;
    }

    @Override
    public final ViewHolder createViewHolder(ViewGroup viewGroup) {
        // Inflates with attachToRoot false because RecyclerView adds the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feed_item_comment, viewGroup, false);
        return new CommentViewHolder(inflate);
    }

}
