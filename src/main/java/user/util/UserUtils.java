/*
 * Reads, rebuilds and merges the signed-in user's profile across SharedPreferences and the local
 * DAO database. buildUserFromPrefs writes a User and its statistics from preference keys. syncUser
 * merges a UserBackend from the server into the stored user inside a transaction: it first stores
 * the images, relationship and statistics, then copies non-null fields onto an existing row. Small
 * helpers answer questions about the current user from preferences and save role names, and
 * UserLiveData runs syncUser on a background executor and posts the reloaded user.
 */
package user.util;

import android.content.SharedPreferences;
import android.net.Uri;

import androidx.lifecycle.LiveData;

import app.holders.CurrentUserUpdatedEvent;
import app.livedata.DaoLiveDataSource;

import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.Address;
import com.soltator.databasemanager.othermodels.UserRanking;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.databasemanager.vivinomodels.User;
import com.soltator.databasemanager.vivinomodels.UserStatistics;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.jsonModels.UserRole;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.UserStatisticsBackend;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soltator.database.DatabaseHelper;

public final class UserUtils {

  public static User currentUser() {
    // Loads the user by the current user id; callers below treat a null result as meaning no user
    // is stored.
    return DatabaseHelper.getUserDao().load(CoreApplication.getCurrentUserId());
  }

  public static String savedZip() {
    User user = currentUser();
    if (user != null) {
      Address address = user.getAddress();
      if (address != null) {
        String country = address.country;
        if (country != null) {
          // The zip is returned only when the stored address country equals the country
          // preference; with the preference unset, only an empty country would match the default
          // "".
          if (country.equals(CoreApplication.instance.getPreferences().getString("pref_key_country", ""))) {
            return address.zip;
          }
        }
      }
    }

    // Null covers every other case: no user, no address, no country, or a country mismatch.
    return null;
  }

  /**
   * Builds the current user from the stored preferences and saves it,
   * keeping the logo image of the already stored user.
   *
   * @return a user object
   */
  public static User buildUserFromPrefs() {
    SharedPreferences pref = CoreApplication.instance.getPreferences();
    User user = new User();
    user.setId(CoreApplication.getCurrentUserId());
    user.setIs_featured(pref.getBoolean("pref_key_featured", false));
    user.setAlias(pref.getString("pref_key_alias", null));
    String logo = pref.getString("pref_key_logo", null);
    User previousUser = currentUser();
    // The image is written only when a logo preference exists and a user is already stored;
    // otherwise the rebuilt user gets no image.
    if (logo != null && previousUser != null) {
      WineImage image = previousUser.getWineImage();
      // Reuses the stored user's image object when there is one; otherwise a new WineImage is
      // created.
      if (image == null) {
        image = new WineImage();
      }

      image.setLocation(logo);
      // The logo string serves as both the image location and the URI of the large variation.
      image.setVariation_large(Uri.parse(logo));
      DatabaseHelper.getWineImageDao().insertOrReplace(image);
      user.setWineImage(image);
    }

    Address address = new Address();
    // Country falls back to "us" when the preference is unset.
    address.country = pref.getString("pref_key_country", "us");
    address.state = pref.getString("pref_key_state", null);
    user.setAddress(address);

    UserStatistics statistics = null;
    if (previousUser != null) {
      if (previousUser.getUserStatistics() != null) {
        statistics = previousUser.getUserStatistics();
      } else { // user exists without statistics, create them
        statistics = new UserStatistics();
        statistics.setId(user.getId());
      }
    } else { // no stored user, create new statistics
      statistics = new UserStatistics();
      statistics.setId(CoreApplication.getCurrentUserId());
    }
    // These counts overwrite whatever the reused statistics held, and a missing preference gives
    // 0.
    statistics.setRatings_count(pref.getInt("pref_key_ratings_count", 0));
    statistics.setFollowers_count(pref.getInt("pref_key_followers_count", 0));
    statistics.setFollowings_count(pref.getInt("pref_key_following_count", 0));
    DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(statistics);
    DatabaseHelper.getDaoSession().getUserStatisticsDao().detach(statistics);

    user.setBio(pref.getString("pref_key_bio", ""));
    user.setWebsite(pref.getString("pref_key_website", ""));

    // badge sync from prefs
    UserRanking ranking = new UserRanking();
    // Both rank values default to 0 when no badge data is stored.
    ranking.rank = pref.getInt("pref_key_badges_rank", 0);
    ranking.previous_rank = pref.getInt("pref_key_badges_previous_rank", 0);
    user.setRanking(ranking);
    // activity sync from prefs
    user.setVisibility(
        UserVisibility.values()[
            pref.getInt("pref_key_activity_visibility", UserVisibility.none.ordinal())]);
    // The visibility preference must hold a valid UserVisibility ordinal, or the values() index
    // throws; when unset it falls back to none. The user is then detached and inserted, replacing
    // any stored row with the same id.
    DatabaseHelper.getUserDao().detach(user);
    DatabaseHelper.getUserDao().insertOrReplace(user);
    return user;
  }

  public static boolean isCurrentUser(User user) {
    // The id null check comes first because the (long) cast unboxes the Long and would throw on
    // null.
    return (user != null
        && user.getId() != null
        && CoreApplication.getCurrentUserId() == (long) user.getId());
  }

  /** Whether the signed-in user's activity is hidden from anyone (visibility other than all). */
  public static boolean isPrivate() {
    // Example: with nothing stored, the code defaults to the ordinal of none, which differs from
    // the ordinal of all, so the result is true.
    int code = CoreApplication.instance.getPreferences().getInt("pref_key_activity_visibility", UserVisibility.none.ordinal());
    return code != UserVisibility.all.ordinal();
  }

  public static boolean hasRealEmail() {
    String email = CoreApplication.instance.getPreferences().getString("prefs_email", null);

    // A null email, or one containing that placeholder domain, counts as not real.
    return email != null && !email.contains("@mailhost.example");
  }

  public static User syncUser(UserBackend remoteUser) {

    // If a caller already opened a transaction, this method joins it; otherwise it begins, marks
    // successful and ends its own.
    boolean inTransaction = DatabaseHelper.isInTransaction();
    // The local row is loaded before any writes, and it decides both the copy-onto-existing path
    // and the insert at the end.
    User localUser = DatabaseHelper.getUserDao().load(remoteUser.getId());

    if (!inTransaction) {
      DatabaseHelper.beginNonExclusiveTransaction();
    }

    try {
      // The nested variations are copied onto the image's own fields before it is stored, and the
      // user's image id is then set to the image location.
      if (remoteUser.image != null && remoteUser.image.variations != null) {
        remoteUser.image.setVariation_small(remoteUser.image.variations.small);
        remoteUser.image.setVariation_large(remoteUser.image.variations.large);
        remoteUser.image.setVariation_medium(remoteUser.image.variations.medium);
        remoteUser.image.setVariation_medium_square(remoteUser.image.variations.medium_square);
        remoteUser.image.setVariation_small_square(remoteUser.image.variations.small_square);

        DatabaseHelper.getWineImageDao().insertOrReplace(remoteUser.image);
        DatabaseHelper.getWineImageDao().detach(remoteUser.image);

        remoteUser.setImage_id(remoteUser.image.getLocation());

        if (localUser != null) {
          localUser.setImage_id(remoteUser.image.getLocation());
          // Each block like this updates an existing local row straight away, so a stored user
          // picks up the new id even before the field merge further down.
          localUser.update();
        }
      }

      // store background image and its id
      if (remoteUser.background_image != null && remoteUser.background_image.variations != null) {
        remoteUser.background_image.setVariation_small(remoteUser.background_image.variations.small);
        remoteUser.background_image.setVariation_large(remoteUser.background_image.variations.large);
        remoteUser.background_image.setVariation_medium(
            remoteUser.background_image.variations.medium);
        remoteUser.background_image.setVariation_medium_square(
            remoteUser.background_image.variations.medium_square);
        remoteUser.background_image.setVariation_small_square(
            remoteUser.background_image.variations.small_square);

        DatabaseHelper.getWineImageDao().insertOrReplace(remoteUser.background_image);
        DatabaseHelper.getWineImageDao().detach(remoteUser.background_image);

        remoteUser.setBackground_image_id(remoteUser.background_image.getLocation());

        if (localUser != null) {
          localUser.setBackground_image_id(remoteUser.background_image.getLocation());
          localUser.update();
        }
      }

      // store relation and relation id
      if (remoteUser.relationship != null) {
        // The relationship takes the user's id as its key.
        remoteUser.relationship.setId(remoteUser.getId());
        DatabaseHelper.getDaoSession()
            .getUserRelationshipDao()
            .insertOrReplace(remoteUser.relationship);
        remoteUser.setUserRelationship(remoteUser.relationship);
        if (localUser != null) {
          localUser.setUserRelationship(remoteUser.relationship);
          localUser.update();
        }
      }

      // store statistics and statistics id
      UserStatisticsBackend statistics = remoteUser.statistics;
      if (statistics != null) {
        // Statistics are likewise keyed by the user's id.
        statistics.setId(remoteUser.getId());

        if (statistics.price_range != null) {
          DatabaseHelper.getDaoSession()
              .getUserPriceRangeDao()
              .insertOrReplace(statistics.price_range);
          DatabaseHelper.getDaoSession().getUserPriceRangeDao().detach(statistics.price_range);

          // Links the statistics to the stored price range through the range's id.
          statistics.setUser_price_range_id(statistics.price_range.getId());
        } else if (localUser != null) {
          // if remote price range is null, keep the local price range if it exists
          UserStatistics lStatistics = localUser.getUserStatistics();
          if (lStatistics != null) {
            statistics.setUser_price_range_id(lStatistics.getUser_price_range_id());
          }
        }

        // store statistics
        DatabaseHelper.getDaoSession().getUserStatisticsDao().insertOrReplace(statistics);
        DatabaseHelper.getDaoSession().getUserStatisticsDao().detach(statistics);
      }

      // Only non-null remote fields overwrite the local row, so a partial server response leaves
      // the other stored values as they were; for example, a null bio keeps the stored bio.
      if (localUser != null) {
        if (remoteUser.getAlias() != null) {
          localUser.setAlias(remoteUser.getAlias());
        }
        if (remoteUser.getBio() != null) {
          localUser.setBio(remoteUser.getBio());
        }
        if (remoteUser.getWebsite() != null) {
          localUser.setWebsite(remoteUser.getWebsite());
        }
        if (remoteUser.getVisibility() != null) {
          localUser.setVisibility(remoteUser.getVisibility());
        }
        if (remoteUser.getAddress() != null) {
          localUser.setAddress(remoteUser.getAddress());
        }
        if (remoteUser.getRanking() != null) {
          localUser.setRanking(remoteUser.getRanking());
        }
        if (remoteUser.getPurchase_order_count() != null) {
          localUser.setPurchase_order_count(remoteUser.getPurchase_order_count());
        }
        localUser.update();
      }

      if (localUser == null) {
        // A user not yet stored is inserted whole from the remote object.
        DatabaseHelper.getUserDao().insertOrReplace(remoteUser);
      }

      if (!inTransaction) {
        // Reached only when this method owns the transaction; an exception skips it, while the
        // finally block still ends the transaction.
        DatabaseHelper.setTransactionSuccessful();
      }
    } finally {
      if (!inTransaction) {
        DatabaseHelper.endTransaction();
      }
    }

    // After the transaction the remote object is detached and the user is reloaded by id, so the
    // returned object comes from the DAO rather than from the server response.
    DatabaseHelper.getUserDao().detach(remoteUser);

    // notify listeners that the current user's profile was updated
    if (CoreApplication.getCurrentUserId() == remoteUser.getId()) {
      org.greenrobot.eventbus.EventBus.getDefault().post(new CurrentUserUpdatedEvent());
    }

    return DatabaseHelper.getUserDao().load(remoteUser.getId());
  }

  public static void saveUserRoles(List<UserRole> roles) {
    // Null or empty input clears the stored roles. Otherwise roles are stored by enum name and
    // roles with a null id are skipped, so a list whose ids are all null stores an empty set
    // instead of removing the key.
    if (roles != null && !roles.isEmpty()) {
      Set<String> set = new HashSet<>();
      for (UserRole role : roles) {
        UserRole.Role value = role.id;

        if (value != null) {
          set.add(value.name());
        }
      }

      // Duplicate role ids collapse into one entry of the set.
      CoreApplication.instance.getPreferences().edit().putStringSet("prefs_user_roles", new HashSet<>(set)).apply();
    } else {
      CoreApplication.instance.getPreferences().edit().remove("prefs_user_roles").apply();
    }
  }


  public static final class UserLiveData extends LiveData<User> {
    public static final int DEFAULT_STATE = 0;

    public UserLiveData(UserBackend user) {
      // syncs the user in the background and publishes the stored result
      DaoLiveDataSource.executor.execute(() -> postValue(UserUtils.syncUser(user)));
    }

    /** Open to the deferred sync step (app.dispatch5.DeferredAction), which posts from its own thread. */
    @Override
    public void postValue(User value) {
      // Overridden to widen postValue from protected to public; the body just calls the
      // superclass.
      super.postValue(value);
    }

  }

}
