/*
 * On success it also writes name, email, image, bio, address and visibility keys through one
 * editor. It links Facebook when a token and a stored Facebook id exist. It then starts Google
 * sign-in when a stored Google id exists, and otherwise registration ends. A 409 shows the
 * email-exists dialog. Other failures read the JSON error body to choose between verification, a
 * toast and re-enabling the done item, and a transport failure only dismisses the dialog.
 */
package app.ui;

import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.activities.NewProfileActivity;
import com.soltator.databasemanager.vivinomodels.WineImage;
import com.soltator.restmanager.vivinomodels.ImageVariations;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;
import app.ui2.DateFormats;
import app.ui2.FacebookConnector;
import app.ui2.GoogleSignInHelper;
import app.ui2.UriUtils;
import model.VintageUtils;
import user.util.UserUtils;

import soltator.web.app.R;

/**
 * Handles the save-profile response: on success it copies the returned profile into shared
 * preferences and stores it as the user, then either starts Google sign-in or finishes
 * registration.
 */
public final class SaveProfileCallback implements Callback<UserBackend> {
  public final NewProfileActivity activity;

  public SaveProfileCallback(NewProfileActivity paramNewProfileActivity) {
    this.activity = paramNewProfileActivity;
  }

  @Override
  public final void onFailure(Call<UserBackend> paramCall, Throwable paramThrowable) {
    this.activity.dismissDialog();
  }

  @Override
  public final void onResponse(Call<UserBackend> paramCall, Response<UserBackend> paramApiResponse) {
    boolean successful = paramApiResponse.isSuccessful();
    NewProfileActivity newProfileActivity = this.activity;
    if (successful) {
      newProfileActivity.dismissDialog();
      UserBackend userBackend = paramApiResponse.body();
      // The same editor is applied with the new-user flag and again after the later puts, so keys
      // put after the first apply are written by the second.
      SharedPreferences.Editor editor = newProfileActivity.preferences.edit();
      // When both email2 and password1 are set, the account is marked as modified and not a fresh
      // install, with email1 as the user name.
      if (!TextUtils.isEmpty(newProfileActivity.email2) && !TextUtils.isEmpty(newProfileActivity.password1))
        editor.putString("user_name", newProfileActivity.email1).putBoolean("profile_modified", true).putBoolean("fresh_intallation", false); 
      editor.putString("pref_key_first_name", newProfileActivity.edtFirstName.getText().toString()).putString("pref_key_last_name", newProfileActivity.edtLastName.getText().toString());
      // Visibility 0 is View.VISIBLE, and a shown email field overrides the user name stored just
      // above.
      if (newProfileActivity.edtEmailValue.getVisibility() == 0)
        editor.putString("user_name", newProfileActivity.edtEmailValue.getText().toString()); 
      WineImageBackend image = userBackend.image;
      String accessToken = null;
      ImageVariations variations;
      Uri uri;
      if (image != null && (variations = image.variations) != null) {
        uri = VintageUtils.getImageUri(variations);
      } else {
        uri = null;
      } 
      // A missing image or variation set removes any stored logo rather than keeping the old one.
      if (uri != null) {
        editor.putString("pref_key_logo", uri.toString());
      } else {
        editor.remove("pref_key_logo");
      } 
      WineImage backgroundImage = userBackend.background_image;
      // The default background location counts as no background, so the preference is removed and
      // not stored.
      if (backgroundImage != null && !"//images.app.example/users/backgrounds/default_1.jpg".equals(backgroundImage.getLocation())) {
        editor.putString("preference_profile_background", UriUtils.withHttpsScheme(userBackend.background_image.getLocation()));
      } else {
        editor.remove("preference_profile_background");
      } 
      // The key carries the user id; for example, user id 42 gives new_user_my_wines42.
      editor.putBoolean("new_user_my_wines" + newProfileActivity.userId, true).apply();
      boolean mergeFromFacebook = newProfileActivity.getIntent().getBooleanExtra("mergeFromFacebook", false);
      boolean mergeFromGoogle = newProfileActivity.getIntent().getBooleanExtra("mergeFromGoogleplus", false);
      if (mergeFromFacebook || mergeFromGoogle) {
        CoreApplication.getCurrentUserId();
        DateFormats.reset();
      } 
      if (AccessToken.getCurrentAccessToken() != null)
        accessToken = AccessToken.getCurrentAccessToken().getToken(); 
      String facebookUserId = newProfileActivity.preferences.getString("facebook_user_id", "");
      // The id is read before syncUser below, so both the Facebook link and the Google sign-in
      // choice use the id known before this profile is stored.
      long currentUserId = CoreApplication.getCurrentUserId();
      if (currentUserId > 0L && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(facebookUserId)) {
        new FacebookConnector();
        FacebookConnector.connectFacebook(newProfileActivity.getResources(), newProfileActivity.apiService, facebookUserId, accessToken);
      } 
      String googleUserId = newProfileActivity.preferences.getString("googleplus_user_id", "");
      editor.putString("pref_key_bio", userBackend.getBio());
      editor.putString("pref_key_website", userBackend.getWebsite());
      editor.putString("pref_key_alias", userBackend.getAlias());
      // Without an address, the stored country and state are left as they were.
      if (userBackend.getAddress() != null) {
        editor.putString("pref_key_country", userBackend.getAddress().country);
        if (!TextUtils.isEmpty(userBackend.getAddress().state)) {
          editor.putString("pref_key_state", userBackend.getAddress().state);
        } else {
          editor.remove("pref_key_state");
        } 
      } 
      // The value is stored as the enum ordinal, so reordering the visibility constants changes
      // what saved values mean.
      editor.putInt("pref_key_activity_visibility", userBackend.getVisibility().ordinal());
      editor.apply();
      UserUtils.syncUser(userBackend);
      if (!TextUtils.isEmpty(googleUserId) && currentUserId > 0L) {
        GoogleSignInHelper.getInstance().signIn(newProfileActivity, newProfileActivity);
        return;
      } 
      newProfileActivity.finishRegistration();
      return;
    } 
    // 409 is HTTP Conflict. The dialog and the re-enabled done item appear only when email1 is
    // set.
    if (paramApiResponse.code() == 409) {
      newProfileActivity.dismissDialog();
      if (!TextUtils.isEmpty(newProfileActivity.email1)) {
        newProfileActivity.menuItemDone.setEnabled(true);
        newProfileActivity.showEmailExistsDialog(newProfileActivity.email1, "");
      } 
    } else {
      newProfileActivity.dismissDialog();
      try {
        // Only error code "1-5" branches on the prefills. A body that is not JSON, or can not be read, falls to the
        // catch, which re-enables the done item.
        if ("1-5".equalsIgnoreCase((new JSONObject(paramApiResponse.errorBody().string())).optString("code"))) {
          // The 1-5 code opens verification unless both email2 and password1 are set, in which
          // case a toast reports the email as registered.
          if (TextUtils.isEmpty(newProfileActivity.email2) || TextUtils.isEmpty(newProfileActivity.password1)) {
            newProfileActivity.openVerifyAccount();
          } else {
            CoreApplication.showToast(newProfileActivity.getString(R.string.email_already_registered));
            newProfileActivity.menuItemDone.setEnabled(true);
          } 
        } else {
          // Any other code only re-enables the done item.
          newProfileActivity.menuItemDone.setEnabled(true);
        } 
      } catch (JSONException | java.io.IOException jSONException) {
        int i1 = NewProfileActivity.DEFAULT_INT;
        Log.e("NewProfileActivity", "Exception: ", jSONException);
        newProfileActivity.menuItemDone.setEnabled(true);
      } 
    } 
  }
}
