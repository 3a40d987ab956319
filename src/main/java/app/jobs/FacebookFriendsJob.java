/*
 * Fetches the user's Facebook friends who have accounts, then records or follows those the user
 * does not follow yet. A string set in preferences holds the ids already handled; it is read,
 * extended and written back in one run. With auto follow off, each unfollowed friend is only
 * recorded. With it on, unrecorded friends with visibility all or authorized are followed, and
 * every unrecorded one is recorded, so each friend is acted on once.
 */
package app.jobs;

import android.content.SharedPreferences;
import android.util.ArraySet;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.jsonModels.SocialNetwork;
import com.soltator.restmanager.vivinomodels.UserBackend;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;

/**
 * This job is responsible for auto following Facebook friends that are existing users
 */
public final class FacebookFriendsJob extends BaseJob {

  public FacebookFriendsJob() {
    // Priority 1, with no network requirement and no group, unlike the BaseJob constructors that
    // build their own params.
    super(new Params(1));
  }

  @Override
  public final void onAdded() {
  }

  @Override
  public final void onCancel(final int cancelReason, final Throwable throwable) {
  }

  @Override
  public final void onRun() throws Throwable {
    // don't try this if we are not logged in or there is no FB access token
    if (CoreApplication.getCurrentUserId() != 0L && AccessToken.getCurrentAccessToken() != null) {
      final SharedPreferences preferences = CoreApplication.instance.getPrefs();

      String wups = "pref_non_followed_friends";
      Set<String> nonFollowedFriends = preferences.getStringSet(wups, null);
      // Works on a copy, since a set returned by SharedPreferences must not be changed in place.
      final Set<String> friendsWeDontAutoFollow = new ArraySet<>();

      if (nonFollowedFriends != null) {
        friendsWeDontAutoFollow.addAll(nonFollowedFriends);
      }

      // call getSocialFriends with facebook as social network, facebook id, and access token
      final retrofit2.Call<List<UserBackend>> call = getRestInterface().getSocialFriends(SocialNetwork.facebook,
          AccessToken.getCurrentAccessToken().getUserId(),
          AccessToken.getCurrentAccessToken().getToken());
      final retrofit2.Response<List<UserBackend>> result = call.execute();

      if (result.isSuccessful()) {
        final List<UserBackend> friends = result.body();
        if (friends != null && !friends.isEmpty()) {
          if (!preferences.getBoolean("prefs_fb_autofollow_friends", false)) {
            // auto follow is off: remember every friend not followed yet
            for (UserBackend friend : friends) {
              if (friend.relationship != null && !friend.relationship.getIs_followed_by_me()) {
                friendsWeDontAutoFollow.add(String.valueOf(friend.getId()));
              }
            }
          } else if (preferences.getBoolean("prefs_fb_autofollow_friends", false)) {
            // auto follow is on: follow visible friends that were not handled before
            for (UserBackend friend : friends) {
              if (friend.relationship != null
                  && !friend.relationship.getIs_followed_by_me()
                  && !friendsWeDontAutoFollow.contains(
                      String.valueOf(friend.getId()))) {
                final UserVisibility visibility = friend.getVisibility();
                // Friends with any other visibility are not followed but are still recorded below,
                // so later runs skip them.
                if (visibility.equals(UserVisibility.all) || visibility.equals(UserVisibility.authorized)) {
                  try {
                    // Pauses two seconds before each follow, so ten follows hold the job's thread
                    // for about twenty seconds.
                    Thread.sleep(2000);
                  } catch (Exception e) {
                    // ignore
                  }
                  // Sent asynchronously. The friend is recorded whether or not the follow
                  // succeeds.
                  getRestInterface()
                      .followUser(friend.getId())
                      .enqueue(new FollowCallback());
                }
                friendsWeDontAutoFollow.add(String.valueOf(friend.getId()));
              }
            }
          }
        }
      }
      // An empty set is not written, so any stored value stays. A non-empty set replaces it.
      if (!friendsWeDontAutoFollow.isEmpty()) {
        preferences.edit().putStringSet(wups,
            new HashSet<>(friendsWeDontAutoFollow)).apply();
      }
    }
  }

  @Override
  public final RetryConstraint shouldReRunOnThrowable(final Throwable throwable,
      final int runCount, final int maxRunCount) {
    // Null leaves the retry decision to the job queue library's default instead of BaseJob's
    // cancel-or-backoff rule.
    return null;
  }
}
