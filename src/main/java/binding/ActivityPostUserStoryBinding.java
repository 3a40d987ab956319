/*
 * Gives a screen typed fields for the post-user-story layout. A screen calls inflate, or bind on a
 * view it already has. bind checks every required id before it builds the instance, so no field
 * ends up null. The private constructor sets each final field once.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import soltator.web.app.R;

/**
 * Holds the views of activity_post_user_story: the story photo behind a toolbar, and the bottom
 * sheet with the author's picture, the text, the mention button and the characters left.
 */
public final class ActivityPostUserStoryBinding implements ViewBinding {
    /**
     * bind casts the root to CoordinatorLayout, so a layout with another root type throws
     * ClassCastException.
     */
    private final CoordinatorLayout rootView;
    public final NestedScrollView bottomSheet;
    public final TextView charactersLeft;
    public final ImageView profileImage;
    public final EditText reviewNote;
    public final ImageView storyImage;
    public final FrameLayout storyImageContainer;
    public final Toolbar toolbar;
    public final View toolbarBackground;
    public final TextView userMention;
    /** Shows while the story is being sent. */
    public final ProgressBar loadingIndicator;

    /**
     * Private, so bind with its id check is the only way to build one.
     */
    private ActivityPostUserStoryBinding(CoordinatorLayout rootView, NestedScrollView bottomSheet, TextView charactersLeft,
            ImageView profileImage, EditText reviewNote, ImageView storyImage, FrameLayout storyImageContainer,
            Toolbar toolbar, View toolbarBackground, TextView userMention, ProgressBar loadingIndicator) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.charactersLeft = charactersLeft;
        this.profileImage = profileImage;
        this.reviewNote = reviewNote;
        this.storyImage = storyImage;
        this.storyImageContainer = storyImageContainer;
        this.toolbar = toolbar;
        this.toolbarBackground = toolbarBackground;
        this.userMention = userMention;
        this.loadingIndicator = loadingIndicator;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root is left unattached; the caller adds getRoot() itself.
     */
    public static ActivityPostUserStoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, as it is used for addView.
     */
    public static ActivityPostUserStoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Not attached here, so the inflater returns the layout's own root rather than parent, and
        // bind then receives the CoordinatorLayout.
        View root = inflater.inflate(R.layout.activity_post_user_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityPostUserStoryBinding bind(View rootView) {
        int[] ids = {R.id.bottom_sheet, R.id.characters_left, R.id.profile_image, R.id.review_note, R.id.story_image,
                R.id.story_image_container, R.id.toolbar, R.id.toolbar_background, R.id.user_mention,
                R.id.loading_indicator};
        for (int id : ids) {
            // The first missing id throws with its resource name before any view is cast or
            // stored; a layout without the progress bar fails naming loading_indicator.
            if (rootView.findViewById(id) == null) {
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
            }
        }
        // findViewById is generic, so each lookup is cast to its parameter's type; a view of the
        // wrong class under a right id throws ClassCastException.
        return new ActivityPostUserStoryBinding((CoordinatorLayout) rootView,
                rootView.findViewById(R.id.bottom_sheet),
                rootView.findViewById(R.id.characters_left),
                rootView.findViewById(R.id.profile_image),
                rootView.findViewById(R.id.review_note),
                rootView.findViewById(R.id.story_image),
                rootView.findViewById(R.id.story_image_container),
                rootView.findViewById(R.id.toolbar),
                rootView.findViewById(R.id.toolbar_background),
                rootView.findViewById(R.id.user_mention),
                rootView.findViewById(R.id.loading_indicator));
    }
}
