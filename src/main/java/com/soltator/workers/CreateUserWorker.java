/*
 * Registers a new account in a background WorkManager job and then sets up the signed-in state on
 * the device. enqueueCreateUser packs the sign-up fields into the work's input Data, except the
 * password, which it leaves in the static field for performWork to read. performWork encodes the
 * optional profile image, creates the user with a blocking call and requests a token for the new
 * credentials. It then stores the user id, user, roles, profile images and flags, links Facebook
 * when possible, records analytics and posts UserCreatedEvent. Creation or token failures post
 * ClassNameParams and end the work as failed.
 */
package com.soltator.workers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.compose.ui.platform.n2_2;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import analytics.AnalyticsEvent;

import com.facebook.AccessToken;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.requestbodies.CreateNewUserBody;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.restmanager.vivinomodels.WineImageBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.startup.AnalysisInitializer;

import org.greenrobot.eventbus.EventBus;

import app.holders.ClassNameParams;
import app.holders.UserCreatedEvent;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.ui2.DateFormats;
import app.ui2.FacebookConnector;
import app.ui2.OnboardingHelper;
import app.ui2.UriUtils;
import model.VintageUtils;

import network2.ApiClient;

import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.analytics.AnalyticsTracker;
import app.analytics.GoRestApiProvider;
import app.analytics.TrackerProvider;

import user.util.UserUtils;

import androidx.work.ExistingWorkPolicy;

/**
 * Creates a new user on the backend and stores the new user's data locally.
 */
public class CreateUserWorker extends ConnectedWorker {

    /** The password of the account to create: kept in memory only, as WorkManager stores the work's input on disk. */
    static volatile String password;

    public CreateUserWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * A null imageUri stores a null user_image, which performWork takes as no profile photo.
     */
    public static void enqueueCreateUser(String email, String password, String firstName, String lastName, Uri imageUri, String state, String country, String language, boolean subscribed) {

        FirebaseCrashlytics.getInstance().setCustomKey("email", email);

        final HashMap<String, Object> input = new HashMap<>();
        input.put("email", email);
        CreateUserWorker.password = password;
        input.put("first_name", firstName);
        input.put("last_name", lastName);
        // performWork reads this back as a plain file path, or through the content resolver when
        // the stored string carries a scheme.
        input.put("user_image", imageUri == null ? null : imageUri.toString());
        input.put("state", state);
        input.put("country", country);
        input.put("language", language);
        input.put("subscribed_for_offers", subscribed);
        Data data = new Data(input);
        // Serializing the input here surfaces WorkManager's size limit on Data before anything is
        // enqueued.
        Data.toByteArrayInternal(data);
        // ExistingWorkPolicy.REPLACE is the WorkManager policy under which new work replaces
        // pending work of the same unique name, here the fixed name CreateUserWorker.
        enqueue("CreateUserWorker", data, CreateUserWorker.class, ExistingWorkPolicy.REPLACE);
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public final ListenableWorker.Result performWork() {
        String email = getInputData().getString("email");
        // Read from the static field rather than the input Data, so it is null unless
        // enqueueCreateUser ran earlier in this same process.
        String pass = password;
        String firstName = getInputData().getString("first_name");
        String lastName = getInputData().getString("last_name");
        String imageInFile = getInputData().getString("user_image");
        String state = getInputData().getString("state");
        String country = getInputData().getString("country");
        String language = getInputData().getString("language");
        boolean subscribe = getInputData().getBoolean("subscribed_for_offers", false);

        String encodedImage = null;
        // If there's an image, load it and encode it
        if (imageInFile != null) {
            // The bitmap is null when the image is missing or can't be decoded, and that null is
            // passed on to encodeBitmap.
            Bitmap bitmap;
            Uri imageUri = Uri.parse(imageInFile);
            // A string without a scheme, such as a bare file path, is decoded straight from the
            // file system. Anything else, such as a content URI, is opened through the content
            // resolver.
            if (imageUri.getScheme() == null) {
                bitmap = BitmapFactory.decodeFile(imageInFile);
            } else {
                // try-with-resources closes the stream even when decoding throws. An IOException
                // while opening or closing leaves the bitmap null.
                try (InputStream in = getApplicationContext().getContentResolver().openInputStream(imageUri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    bitmap = null;
                }
            }
            encodedImage = UpdateUserPhotoWorker.encodeBitmap(bitmap);
        }
        TrackerProvider trackerProvider = app.util.ViewFinder.getEntryPoint(getApplicationContext(), TrackerProvider.class);
        AnalyticsTracker analyticsTracker = trackerProvider.getTracker();

        try {
            SoltatorGoRestInterface api = ApiClient.getInstance().getRestInterface();
            final CreateNewUserBody body;
            body = new CreateNewUserBody(email, pass, firstName, lastName, encodedImage, state, country, language, subscribe);
            // execute() blocks the worker thread until the backend answers. An IOException here or
            // in any later blocking call is handled by the catch at the end.
            Response<UserBackend> response = api.createNewUser(body).execute();
            if (!response.isSuccessful()) { // User couldn't be created
                // The event carries the failed response together with the email and password that
                // were tried.
                EventBus.getDefault().post(new ClassNameParams(response, email, pass));
                String errorString = "SOMETHING_WENT_WRONG";
                // Unless the parsed error body has an error object, the fallback string stays, and
                // that is what callers find under output_error.
                ErrorResponse errorResponse = n2_2.c0(response.errorBody());
                if (errorResponse != null && errorResponse.getError() != null) {
                    errorString = errorResponse.getError().getMessage();
                }

                // Return failure, including the failure reason
                final HashMap<String, Object> output = new HashMap<>();
                output.put("output_error", errorString);
                Data outputData = new Data(output);
                Data.toByteArrayInternal(outputData);
                return new ListenableWorker.Result.Failure(outputData);
            }
            UserBackend newUserBE = response.body();
            // Logs in with the new credentials, using the email the backend echoed back when the
            // submitted one was empty. If the token request fails, the work fails without output
            // data although the account has been created.
            if (!ApiClient.requestToken(TextUtils.isEmpty(email) ? newUserBE.email : email, pass).isSuccessful()) {
                EventBus.getDefault().post(new ClassNameParams(response, email, pass));
                return new ListenableWorker.Result.Failure();
            }
            long userId = newUserBE.getId();

            new AnalysisInitializer().sendUserAnalysis(getApplicationContext());

            // commit() writes synchronously, which is why ApplySharedPref is suppressed. Each
            // value is on disk before the following steps run.
            CoreApplication.instance.getPreferences().edit().putLong("userId", userId).commit();
            ApiClient.saveUser(newUserBE);
            DateFormats.storeUser(newUserBE);

            // Fetch the user's roles synchronously
            Response rolesResponse = ApiClient.getInstance().getRestInterface().getUserRoles(CoreApplication.getCurrentUserId()).execute();
            // A roles request that returns an error status is skipped without failing the work. An
            // IOException from it still ends in the catch and a failed result.
            if (rolesResponse.isSuccessful()) {
                UserUtils.saveUserRoles((List) rolesResponse.body());
            }

            CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", true).putString("user_name", email).commit();
            WineImageBackend image = newUserBE.image;
            // The logo is stored only when the image has variations that yield a URI. Otherwise
            // this block leaves any earlier pref_key_logo value in place.
            if (image != null) {
                Uri logoUri = null;
                if (image.variations != null) {
                    logoUri = VintageUtils.getImageUri(image.variations);
                }
                if (logoUri != null) {
                    CoreApplication.instance.getPreferences().edit().putString("pref_key_logo", logoUri.toString()).commit();
                }
            }

            if (newUserBE.background_image != null) {
                // Only a non-default background is stored. A location exactly equal to this
                // default string is skipped, and any other location is saved after passing through
                // UriUtils.withHttpsScheme.
                String prefBgUrl = "//images.winecellar.example/users/backgrounds/default_1.jpg";
                if (!prefBgUrl.equals(newUserBE.background_image.getLocation())) {
                    CoreApplication.instance.getPreferences().edit().putString("preference_profile_background", UriUtils.withHttpsScheme(newUserBE.background_image.getLocation())).commit();
                }
            }

            // The key embeds the user id, so user 42 gets new_user_my_wines42, and the flags of
            // other accounts on the device stay separate.
            CoreApplication.instance.getPreferences().edit().putBoolean("new_user_my_wines" + userId, true).commit();

            // Set the new user images
            WineImageBackend imageBackend = newUserBE.image;
            if (imageBackend != null) {
                Uri logoUri = null;
                if (imageBackend.variations != null) {
                    logoUri = VintageUtils.getImageUri(imageBackend.variations);
                }
                if (logoUri != null) {
                    CoreApplication.instance.getPreferences().edit().putString("pref_key_logo", logoUri.toString()).commit();
                } else {
                    CoreApplication.instance.getPreferences().edit().remove("pref_key_logo").commit();
                }
            }
            if (newUserBE.background_image != null) {
                String prefBgUrl = "//images.winecellar.example/users/backgrounds/default_1.jpg";
                if (!prefBgUrl.equals(newUserBE.background_image.getLocation())) {
                    CoreApplication.instance.getPreferences().edit().putString("preference_profile_background", UriUtils.withHttpsScheme(newUserBE.background_image.getLocation())).commit();
                }
            }
            CoreApplication.instance.getPreferences().edit().putBoolean("new_user_my_wines" + userId, true).commit();
            String fAccToken = null;
            if (AccessToken.getCurrentAccessToken() != null) {
                fAccToken = AccessToken.getCurrentAccessToken().getToken();
            }

            String facebookConnectUserId = CoreApplication.instance.getPreferences().getString("facebook_user_id", "");
            // Facebook is linked only when a user id is set, a Facebook access token exists and a
            // Facebook user id was stored earlier in preferences.
            if (CoreApplication.getCurrentUserId() > 0 && !TextUtils.isEmpty(fAccToken) && !TextUtils.isEmpty(facebookConnectUserId)) {
                SoltatorGoRestInterface api1 = app.util.ViewFinder.getEntryPoint(getApplicationContext(), GoRestApiProvider.class).getGoRestApi();
                FacebookConnector.connectFacebook(getApplicationContext().getResources(), api1, facebookConnectUserId, fAccToken);
            }

            // We succeeded, so tell analytics
            DateFormat df = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.US);
            // The creation time is formatted in UTC with a US locale, so the month abbreviation is
            // in English whatever the device's language.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Track registration event
            analyticsTracker.trackValue(df.format(new Date()), "$created");
            analyticsTracker.trackValue(userId, "UID");

            // Notify listeners that the user was created
            EventBus.getDefault().post(new UserCreatedEvent());
            CoreApplication.instance.trackEvent(AnalyticsEvent.REGISTRATION);
            OnboardingHelper.shown = true;
        } catch (IOException e) {
            EventBus.getDefault().post(new ClassNameParams(null, email, pass));
            return new ListenableWorker.Result.Failure();
        }

        return new ListenableWorker.Result.Success();
    }
}
