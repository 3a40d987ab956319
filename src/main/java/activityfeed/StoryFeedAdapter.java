/*
 * Binds story rows in the activity feed. `createHolder` builds a `StoryViewHolder` and wires its
 * click handlers. `bindStory` then reads the story and its author from the database by the item's
 * `object_id` and fills in the image, pending state, title, overflow menu, time and note. The
 * inherited `listener` field picks between two layouts. When it is non-null, the header image is
 * resized at creation and the full note text is shown; otherwise the short note view is used.
 */
package activityfeed;

import android.content.res.Resources;
import android.graphics.ColorMatrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleProvider;

import com.yqritc.recyclerviewmultipleviewtypesadapter.DataBindAdapter;

import com.soltator.CoreApplication;
import com.soltator.activityfeed.R;
import com.soltator.databasemanager.vivinomodels.Story;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.jsonModels.ActivityItem;
import com.soltator.jsonModels.ActivityItemBase;
import com.soltator.views.PicassoHelper;
import com.soltator.views.SpannableTextView;
import com.soltator.views.TextUtils;

import on.DisplayFormat;

import app.ui2.MentionTextHelper;
import app.ui2.UriUtils;

import soltator.database.DatabaseHelper;

public final class StoryFeedAdapter extends ActivityFeedAdapter {

    public static final int VIEW_TYPE_STORY = 0;
    /**
     * Passed to `PicassoHelper.loadBlurredImage` when the story image has a placeholder, so the
     * blurred preview can be shown first.
     */
    public final PicassoHelper.BlurCallback blurCallback;
    /**
     * Passed to `TextUtils.getTime` when the row's `occurred_at` time is formatted.
     */
    public final DisplayFormat timeFormatter;
    // Set when the stories are part of the main feed rather than a story list of their own
    public boolean inFeed;

    /**
     * The activity and binder context go to `ActivityFeedAdapter`; the callback and formatter are
     * kept for `bindStory`.
     */
    public StoryFeedAdapter(DataBindAdapter binderContext, FragmentActivity activity, PicassoHelper.BlurCallback blurCallback, DisplayFormat timeFormatter) {
        super(activity, binderContext);
        this.blurCallback = blurCallback;
        new ColorMatrix().setSaturation(0);
        this.timeFormatter = timeFormatter;
    }

    @Override
    public final void bindViewHolder(ViewHolder holder, int position) {
        // Both `bindViewHolder` overloads cast to `StoryViewHolder`, so a holder made by any other
        // adapter would throw `ClassCastException` here.
        bindStory((StoryViewHolder) holder, position);
    }

    @Override
    public final ViewHolder createHolder(ViewGroup parent, View view) {
        LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_item_story, parent, true);

        // The holder looks up its views inside the passed `view`, and the wishlist toggle is
        // hidden on every story row.
        StoryViewHolder vh1 = new StoryViewHolder(view);
        vh1.wishlistToggle.setVisibility(View.GONE);
        // The short note and the image open the story's comment feed, which shows the whole note.
        View.OnClickListener openStory = v -> openCommentFeed(v.getContext(), getItem(getAdapterPosition(vh1.getAdapterPosition())).id);
        vh1.noteView.setOnClickListener(openStory);
        vh1.imageView.setOnClickListener(openStory);

        // In the alternate layout the header image takes its width from its constraints
        if(listener != null) {
            // This runs once per holder at creation, so the changed layout params stay with the
            // holder across later binds.
            ViewGroup.LayoutParams layoutParams = vh1.imageView.getLayoutParams();
            // Width 0 lets the constraints decide the width, and with WRAP_CONTENT the height
            // follows the loaded image.
            layoutParams.width = 0;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vh1.imageView.setLayoutParams(layoutParams);
        }


        return vh1;
    }

    /**
     * Looks up the story row's views once by id. The like toggle, comment text and wishlist toggle
     * come from the base `ViewHolder`.
     */
    public static final class StoryViewHolder extends ViewHolder {
        public final ImageView imageView, userImageView, featuredView, overflowView;
        public final SpannableTextView titleView;
        public final TextView actionTimeView, noteView, fullNoteView;
        public final View pendingView, noteContainerView;

        public StoryViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            userImageView = view.findViewById(R.id.user_image);
            featuredView = view.findViewById(R.id.featured);
            overflowView = view.findViewById(R.id.overflow);
            titleView = view.findViewById(R.id.title);
            actionTimeView = view.findViewById(R.id.action_time);
            noteView = view.findViewById(R.id.note);
            pendingView = view.findViewById(R.id.pending);
            noteContainerView = view.findViewById(R.id.note_container);
            fullNoteView = view.findViewById(R.id.full_note);
        }
    }

    /**
     * Rows are recycled, so every view state is set on both branches. When the story is missing,
     * the method clears the title, image, note and time and returns after super.bindItem.
     */
    public final void bindStory(StoryViewHolder holder, int position) {
        // The base binding runs first; every story-specific value below is set after it.
        super.bindViewHolder(holder, position);

        ActivityItem item = getItem(position);
        // The feed item carries only the story id. The story itself comes from the database, and a
        // null result takes the early-return branch below.
        Story story = DatabaseHelper.getStoryDao2().load(item.object_id);

        if(story == null){
            // Cancelling the pending request stops an image load started for an earlier story on
            // this recycled view from landing after the view is cleared.
            com.squareup.picasso.Picasso.get().cancelRequest(holder.imageView);
            holder.imageView.setImageDrawable(null);
            holder.titleView.setVisibility(View.INVISIBLE);
            holder.actionTimeView.setText("");
            holder.noteContainerView.setVisibility(View.GONE);
            holder.noteView.setVisibility(View.GONE);
            holder.fullNoteView.setVisibility(View.GONE);
            return;
        }

        //Set story background image
        if (story.getWineImage() != null && story.getWineImage().getLocation() != null) {

            String imagePath = story.getWineImage().getLocation().contains("file://") ?  story.getWineImage().getLocation() : UriUtils.withHttpsScheme(story.getWineImage().getLocation());

            // The placeholder is turned into a string for `loadBlurredImage`, or left null so the
            // full image is loaded directly.
            final String placeholder = story.getWineImage().getPlaceholder() != null ? story.getWineImage().getPlaceholder().toString() : null;
            // The blurred placeholder is shown while the full image loads. Without a placeholder,
            // the full image is loaded directly.
            if (placeholder != null) {
                PicassoHelper.loadBlurredImage(placeholder,imagePath, holder.imageView, blurCallback);
            } else {
                com.squareup.picasso.Picasso.get().load(imagePath).into(holder.imageView);
            }
        }
        // The author may be missing from the database; a null user is handled by the title branch
        // below.
        final User user = DatabaseHelper.getUserDao2().load(story.getUserId());

        // Display stuff differently for pending stories.
        final boolean pending = story.getId() < 0;
        final View pendingView = holder.pendingView, likeToggle = holder.likeToggle, commentText = holder.commentText;
        final ImageView overflowView = holder.overflowView;
        // Overflow visibility set here is set again by the title branch below, which runs later
        // and so decides the final state.
        if (pending) {
            likeToggle.setVisibility(View.GONE);
            commentText.setVisibility(View.GONE);
            pendingView.setVisibility(View.VISIBLE);
            overflowView.setVisibility(View.GONE);
        } else {
            likeToggle.setVisibility(View.VISIBLE);
            commentText.setVisibility(View.VISIBLE);
            pendingView.setVisibility(View.GONE);
            overflowView.setVisibility(View.VISIBLE);
        }

        // The avatar is bound whether or not the user was found, so `bindUserAvatar` can receive a
        // null user here.
        this.bindUserAvatar(activity, user, null, holder.featuredView, holder.userImageView);

        final Resources r = activity.getResources();
        final SpannableTextView titleView = holder.titleView;
        if (user != null && user.getId() != null) {
            // The title, click handling and overflow menu depend on whether the story belongs to
            // the signed-in user.
            final boolean me = user.getId().longValue() == CoreApplication.currentUserId();
            final String title;
            if (me) {
                title = r.getString(R.string.feed_you_story_title);
                titleView.setClickable(false);
                titleView.setOnTextClickedListener(null);
                // A new popup menu is built on each bind and anchored to the overflow icon. Its
                // listener gets this row's story, holder and user, so menu actions apply to the
                // story currently bound.
                PopupMenu popupMenu = new PopupMenu(activity, overflowView, 0);
                popupMenu.getMenuInflater().inflate(R.menu.story_actions, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new StoryMenuListener(this, story, holder, user));
                overflowView.setOnClickListener(v -> popupMenu.show());
                overflowView.setVisibility(View.VISIBLE);
            } else {
                // For another user's story, the title includes their alias and clicks on the title
                // text go to `UserClickListener`.
                title = r.getString(R.string.feed_user_story_title, user.getAlias());
                titleView.setClickable(true);
                titleView.setOnTextClickedListener(new UserClickListener(this,user));
                overflowView.setVisibility(View.GONE);
            }
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // With no user or no user id, the title becomes INVISIBLE so it keeps its space, it
            // stops taking clicks, and the overflow icon is hidden.
            overflowView.setVisibility(View.GONE);
            titleView.setVisibility(View.INVISIBLE);
            titleView.setClickable(false);
            titleView.setOnTextClickedListener(null);
        }

        if (item.occurred_at != null) {
            // The time is formatted with the locale from `LocaleProvider`, not the view's own
            // locale. The empty-text branch stops a recycled row from showing an earlier story's
            // time.
            holder.actionTimeView.setText(TextUtils.getTime(item.occurred_at, LocaleProvider.getInstance().getLocale(), holder.actionTimeView.getContext(), timeFormatter));
        } else {
            holder.actionTimeView.setText("");
        }

        // All three note views are reset first, so at most one of them is shown again below.
        holder.noteContainerView.setVisibility(View.GONE);
        holder.noteView.setVisibility(View.GONE);
        holder.fullNoteView.setVisibility(View.GONE);

        if (!android.text.TextUtils.isEmpty(story.getText())) {
            holder.noteContainerView.setVisibility(View.VISIBLE);

            // With a listener set, the whole text goes into `fullNoteView`. Otherwise it goes into
            // `noteView`, whose click opens the comment feed. Mention formatting is applied to
            // whichever view was filled.
            if (listener != null) {
                holder.fullNoteView.setVisibility(View.VISIBLE);
                holder.fullNoteView.setText(story.getText());
                MentionTextHelper.getInstance().setMentionText(holder.fullNoteView,this.bindItem);
            } else {
                holder.noteView.setVisibility(View.VISIBLE);
                holder.noteView.setText(story.getText());
                MentionTextHelper.getInstance().setMentionText(holder.noteView,this.bindItem);
            }
        }
    }

    @Override
    public final void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Same cast as the other overload, for callers that pass a plain
        // `RecyclerView.ViewHolder`.
        bindStory((StoryViewHolder) holder, position);
    }
}
