package listeners;

import com.soltator.databasemanager.vivinomodels.UsersFbFriends;
import com.soltator.restmanager.vivinomodels.UserBackend;

import org.json.JSONObject;

/**
 * The screen behind a list of friends (followers, Facebook and Twitter friends): rows tell it
 * which user was tapped, and it hears about follow changes.
 *
 * The screens name their handlers differently, so each handler here passes on to the next name of
 * the same event by default and a screen overrides the name it has; an event nobody handles ends
 * in nothing. For example a tapped UserBackend row reaches openFriendProfile, then onFriendClick,
 * then onUserLoaded.
 */
public interface UserActionListener {

    /** A row of a UserBackend was tapped. */
    default void onUserClicked(UserBackend user) {
        openFriendProfile(user);
    }

    default void openFriendProfile(UserBackend user) {
        onFriendClick(user);
    }

    default void onFriendClick(UserBackend user) {
        onUserLoaded(user);
    }

    default void onUserLoaded(UserBackend user) {
    }

    /** A row of a stored friend was tapped. */
    default void onUserClicked(UsersFbFriends friend) {
        openFriendProfile(friend);
    }

    default void openFriendProfile(UsersFbFriends friend) {
        onUserResult(friend);
    }

    default void onUserResult(UsersFbFriends friend) {
        onFriendUpdated(friend);
    }

    default void onFriendUpdated(UsersFbFriends friend) {
    }

    /** A row changed a user (followed, allowed, ignored): the list is to be read again. */
    default void onUserUpdated() {
        reload();
    }

    default void reload() {
        onFriendsChanged();
    }

    default void onFriendsChanged() {
        onFriendsDialogDismiss();
    }

    default void onFriendsDialogDismiss() {
    }

    /** The user with this id is now followed. */
    default void markFollowed(Long id) {
    }

    /** The user with this id is no longer followed. */
    default void onFriendUnfollowed(Long id) {
        onUnfollow(id);
    }

    default void onUnfollow(Long id) {
    }

    /** count friends could be followed at once. */
    default void showFollowAllDialog(int count) {
    }

    /** The answer of the friends service (the signed-in user's data), and whether it came. */
    default void onFacebookResult(JSONObject result, boolean success) {
        onWebResponse(result, success);
    }

    default void onWebResponse(JSONObject result, boolean success) {
    }
}
