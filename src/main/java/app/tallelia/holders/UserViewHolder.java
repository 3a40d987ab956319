/*
 * Binds one user row (name, bio, avatar, background, featured badge, row click, and the follow and
 * follow-request toggles) and offers static helpers that the follow callbacks reuse. bind resets
 * recycled views, fills them from the User, calls bindFollowButtonsForUser to choose which toggle
 * shows, and calls setClickListeners to attach ActionClickListener to the follow button and
 * ProfileActionClickListener to the request button. After an action the callbacks call
 * bindFollowButtons again with the changed relationship, so that one method maps relationship and
 * visibility to button state.
 */
package app.tallelia.holders;

import app.ui.ClickDispatcher;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.views.PicassoHelper;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.RequestCreator;

import app.ui2.UriUtils;

import user.util.UserUtils;

public final class UserViewHolder extends RecyclerView.ViewHolder
{
	public final TextView name;
	public final TextView bio;
	public final ImageView background;
	public final ImageView avatar;
	public final ImageView badge;
	public final ToggleButton followButton;
	public final ToggleButton followRequestButton;
	public static final int viewType = 0;

	/**
	 * Called by the follow callbacks after a follow or unfollow has changed the models and
	 * buttons.
	 */
	public interface FollowChangeListener { void onFollowChanged(); }

	/**
	 * Returns null for a null user. For the current user, visibility comes from the stored
	 * preference index, e.g. 1 gives UserVisibility.values()[1]; a missing preference yields
	 * Integer.MIN_VALUE, the array index throws, and the catch returns null. Other users use their
	 * own visibility.
	 */
	public static UserVisibility visibilityOf(User user)
	{
		if (user == null) return null;
		if (UserUtils.isCurrentUser(user)) {
			try {
				int code = CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", Integer.MIN_VALUE);
				return UserVisibility.values()[code];
			} catch (Exception ignored) {
				return null;
			}
		}
		return user.getVisibility();
	}

	/**
	 * Uses the same preference lookup keyed on an id; a null id, any other user's id, or any
	 * failure returns current unchanged.
	 */
	public static UserVisibility visibilityForUserId(Long id, UserVisibility current)
	{
		if (id != null && id.equals(CoreApplication.getCurrentUserId())) {
			try {
				int code = CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", Integer.MIN_VALUE);
				return UserVisibility.values()[code];
			} catch (Exception ignored) {
				return current;
			}
		}
		return current;
	}

	/**
	 * Both buttons are hidden first, then at most one is shown; a null id or the current user's
	 * own id leaves both hidden. Checks run in order: ignored request, then pending request (both
	 * show the request button checked), then followed (follow button checked), then null or
	 * authorized visibility (request button unchecked), and otherwise the follow button unchecked.
	 * Example: a null relationship with authorized visibility shows the request button unchecked.
	 */
	public static void bindFollowButtons(ToggleButton followButton, ToggleButton followRequestButton, UserVisibility visibility, UserRelationship rel, Long userId)
	{
		followButton.setVisibility(View.GONE);
		followRequestButton.setVisibility(View.GONE);
		if (userId == null) return;
		if (userId.longValue() == CoreApplication.getCurrentUserId()) return;

		// A null relationship makes all three flags false.
		boolean photosProtected = rel != null && rel.getFollow_requested();
		boolean following = rel != null && rel.getIs_followed_by_me();
		boolean canFollow = rel != null && rel.getIgnored_my_follow_request();

		if (canFollow) {
			followRequestButton.setChecked(true);
			followRequestButton.setVisibility(View.VISIBLE);
		} else if (photosProtected) {
			followRequestButton.setChecked(true);
			followRequestButton.setVisibility(View.VISIBLE);
		} else if (following) {
			followButton.setChecked(true);
			followButton.setVisibility(View.VISIBLE);
		} else if (visibility == null || visibility.equals(UserVisibility.authorized)) {
			followRequestButton.setChecked(false);
			followRequestButton.setVisibility(View.VISIBLE);
		} else {
			followButton.setChecked(false);
			followButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A null user passes a null id, relationship and visibility, which hides both buttons.
	 */
	public static void bindFollowButtonsForUser(User user, ToggleButton followButton, ToggleButton followRequestButton)
	{
		Long userId = (user != null) ? user.getId() : null;
		UserRelationship rel = (user != null) ? user.getUserRelationship() : null;
		UserVisibility visibility = (user != null) ? visibilityOf(user) : null;
		bindFollowButtons(followButton, followRequestButton, visibility, rel, userId);
	}

	/**
	 * The relationship and statistics objects are shared by reference with the listeners and their
	 * callbacks, which change them in place.
	 */
	public static void setFollowClickListeners(Context context, ToggleButton followButton, ToggleButton followRequestButton, FollowChangeListener followListener, UserVisibility visibility, UserRelationship rel, UserStatistics statistics, Long userId)
	{
		followButton.setOnClickListener(new ActionClickListener(context, followButton, followRequestButton, followListener, visibility, rel, statistics, userId));
		followRequestButton.setOnClickListener(new ProfileActionClickListener(followRequestButton, followButton, visibility, rel, userId));
	}

	public static void setClickListeners(FollowChangeListener followListener, User user, ToggleButton followButton, ToggleButton followRequestButton, Context context)
	{
		Long userId = (user != null) ? user.getId() : null;
		UserRelationship relationship = (user != null) ? user.getUserRelationship() : null;
		// Visibility is read straight from the user here, with no preference lookup for the
		// current user.
		UserVisibility visibility = (user != null) ? user.getVisibility() : null;
		UserStatistics statistics = (user != null) ? user.getUserStatistics() : null;
		setFollowClickListeners(context, followButton, followRequestButton, followListener, visibility, relationship, statistics, userId);
	}

	/**
	 * The placeholder is set first so a recycled view never keeps an older image. The large
	 * variation is preferred, then the location with an https scheme applied; if both are null,
	 * the placeholder stays. Both paths fit, center-crop and apply the bordered profile
	 * transformation.
	 */
	public static void loadUserImage(WineImage image, ImageView target)
	{
		target.setImageDrawable(PicassoHelper.getUserPlaceholderImage());
		if (image == null) return;
		if (image.getVariation_large() != null) {
			RequestCreator creator = Picasso.get().load(image.getVariation_large());
			creator.fit();
			creator.centerCrop();
			Transformation transform = PicassoHelper.borderedProfileImageTransformation;
			creator.transform(transform);
			creator.into(target, null);
		} else if (image.getLocation() != null) {
			RequestCreator creator = Picasso.get().load(UriUtils.withHttpsScheme(image.getLocation()));
			creator.fit();
			creator.centerCrop();
			Transformation transform = PicassoHelper.borderedProfileImageTransformation;
			creator.transform(transform);
			creator.into(target, null);
		}
	}

	/**
	 * All seven views are found once here; each id must exist in the row layout, or its field
	 * stays null.
	 */
	public UserViewHolder(View itemView)
	{
		super(itemView);
		name = (TextView) itemView.findViewById(R.id.alias);
		bio = (TextView) itemView.findViewById(R.id.description);
		background = (ImageView) itemView.findViewById(R.id.background);
		avatar = (ImageView) itemView.findViewById(R.id.user);
		badge = (ImageView) itemView.findViewById(R.id.badge);
		followButton = (ToggleButton) itemView.findViewById(R.id.follow);
		followRequestButton = (ToggleButton) itemView.findViewById(R.id.follow_request);
	}

	/**
	 * The bio text comes from the bio argument, not from the user.
	 */
	public final void bind(FragmentActivity activity, FollowChangeListener followListener, User user, String bio)
	{
		// These resets run before the null check and are the only changes for a null user; the
		// pending background load is cancelled so it cannot land on the reused view.
		name.setText("");
		Picasso.get().cancelRequest(background);
		background.setImageDrawable(null);
		badge.setVisibility(View.GONE);
		if (user == null) return;

		name.setText(user.getAlias());
		loadUserImage(user.getWineImage(), avatar);
		String bgImage = user.getBackground_image_id();
		// With no background id, the background stays cleared.
		if (bgImage != null) {
			RequestCreator creator = Picasso.get().load(UriUtils.withHttpsScheme(bgImage));
			creator.fit();
			creator.centerCrop();
			creator.into(background, null);
		}
		if (user.getIs_featured()) {
			badge.setVisibility(View.VISIBLE);
			badge.setImageResource(R.drawable.badge_big_featured);
		}
		this.bio.setText(bio);

		itemView.setOnClickListener(new ClickDispatcher(12, activity, user));

		ToggleButton followButton = this.followButton;
		ToggleButton followRequestButton = this.followRequestButton;
		// Button state is set before the listeners are attached.
		bindFollowButtonsForUser(user, followButton, followRequestButton);

		setClickListeners(followListener, user, followButton, followRequestButton, activity);
	}
}
