/*
 * Lets the user share a wishlist link by email, Facebook and Twitter in one step, with an optional
 * comment, their profile picture and a featured badge. onCreate requests the share link through
 * apiService with a WishlistShareCallback and restores each channel checkbox from
 * SharedPreferences. It forces the Facebook and Twitter boxes off when no valid session exists.
 * onClick keeps those preference flags in step with the boxes and starts a login where needed. The
 * done menu item sends to every checked channel, then closes unless a Facebook share dialog was
 * opened. onActivityResult closes the screen for request code 64207 and hands other results to the
 * Twitter auth client.
 */
package com.soltator.activities;

import ui.AppUtils;
import app.ui.WishlistShareCallback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.AccessToken;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.core.services.StatusesService;
import com.soltator.CoreApplication;
import com.soltator.dialogfragments.NotificationDialogFragment;
import com.soltator.views.PicassoHelper;
import com.soltator.views.ViewUtils;

import org.json.JSONObject;

import soltator.web.app.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.ui2.DateFormats;
import app.ui2.TwitterLoginHelper;
import app.ui2.UriUtils;

import util.DateUtils2;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

public class ShareWishlistActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final int REQUEST_NONE = 0;

    public EditText commentInput;

    public CheckBox emailCheckBox;

    public CheckBox facebookCheckBox;

    public CheckBox twitterCheckBox;
    public ProgressBar progressBar;
    /**
     * Created only when Twitter authorization starts from onClick and null until then;
     * onActivityResult forwards results to it.
     */
    public TwitterAuthClient loginHelper;

    /**
     * Account whose wishlist link is requested in onCreate.
     */
    public long userId;
    /**
     * Set when the Facebook share dialog opens, so the done action leaves the screen open instead
     * of closing it.
     */
    public boolean shareInProgress;
    public ImageView userTypeBadge;
    /**
     * Appended as is to every Facebook, Twitter and email share, and holds the empty string until
     * assigned.
     */
    public String shareLink = "";

    @Override
    public final void onWebResponse(JSONObject json, boolean isError) {
        // Checks the Facebook box and stores the flag first; updateFacebookSharingState then
        // clears both again if no usable access token exists.
        facebookCheckBox.setChecked(true);
        preferences.edit().putBoolean("fb_sharing_button", true).apply();
        updateFacebookSharingState();
    }

    public final void updateFacebookSharingState() {
        // A token counts only when present and non-empty. With one, the stored flag becomes true
        // but the checkbox is left as it is.
        if (AccessToken.getCurrentAccessToken() != null && !TextUtils.isEmpty((AccessToken.getCurrentAccessToken().getToken()))) {
            AppUtils.putBoolean2(preferences, "fb_sharing_button", true);
        } else {
            facebookCheckBox.setChecked(false);
            AppUtils.putBoolean2(preferences, "fb_sharing_button", false);
        }
    }

    public final void updateTwitterSharingState() {
        // Only the stored user name is checked here, not the live Twitter session, so onClick and
        // onCreate check isLoggedIn themselves before calling this.
        String userName = preferences.getString("twitter_user_name", "");

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userName)) {
            twitterCheckBox.setChecked(false);
            AppUtils.putBoolean2(preferences, "twitter_sharing_button", false);
        } else {
            AppUtils.putBoolean2(preferences, "twitter_sharing_button", true);

        }
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.steady_animation, R.anim.out_from_bottom);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 64207 ends the screen right away, without passing the result to super or to
        // the Twitter client.
        if (requestCode == 64207) {
            supportFinishAfterTransition();
            return;
        }
        // The Twitter client needs the authorization result to complete the login it started in
        // onClick.
        if (loginHelper != null) {
            loginHelper.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.checkBox_email:

                // Offline, the tap is undone and a message shown, and the stored flag is only
                // written while online.
                if (app.ui.AppUtils.isNetworkConnected()) {

                    if (emailCheckBox.isChecked())
                        AppUtils.putBoolean2(preferences, "mail_sharing_button", true);
                    else
                        AppUtils.putBoolean2(preferences, "mail_sharing_button", false);

                } else {
                    emailCheckBox.setChecked(false);
                    showMessage(getString(R.string.no_internet_connection));
                }
                break;

            case R.id.checkBox_fb:

                if (app.ui.AppUtils.isNetworkConnected()) {
                    if (facebookCheckBox.isChecked()) {
                        boolean isProfileModified = preferences.getBoolean("profile_modified", false);
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        // An existing token lets the box stay checked. Otherwise it is cleared and
                        // the flag stored false before the Facebook login starts, so the box is
                        // not left checked while the login is pending.
                        if (accessToken != null && !TextUtils.isEmpty((accessToken.getToken()))) {
                            facebookCheckBox.setChecked(true);
                            updateFacebookSharingState();
                        } else {
                            facebookCheckBox.setChecked(false);
                            AppUtils.putBoolean2(preferences, "fb_sharing_button", false);
                            getFacebookLoginHelper().login(this, isProfileModified);
                        }
                    } else {
                        AppUtils.putBoolean2(preferences, "fb_sharing_button", false);
                    }
                } else {
                    showMessage(getString(R.string.no_internet_connection));
                    facebookCheckBox.setChecked(false);
                }
                break;
            case R.id.checkBox_twitter:
                if (app.ui.AppUtils.isNetworkConnected()) {
                    if (twitterCheckBox.isChecked()) {
                        String userName = preferences.getString("twitter_user_name", "");
                        // Needs both a stored user name and a live session. If either is missing,
                        // the box is cleared and TwitterAuthClient.authorize starts with its
                        // outcome going to ShareWishlistTwitterCallback. The client is kept in
                        // loginHelper so onActivityResult can pass it the result.
                        if (TextUtils.isEmpty(userName) || !TwitterLoginHelper.isLoggedIn()) {
                            twitterCheckBox.setChecked(false);
                            preferences.edit().putBoolean("twitter_sharing_button", false).apply();
                            loginHelper = new TwitterAuthClient();
                            loginHelper.authorize(this, new ShareWishlistTwitterCallback(this));
                        }else{
                            updateTwitterSharingState();
                        }
                    } else {
                        AppUtils.putBoolean2(preferences, "twitter_sharing_button", false);
                    }
                } else {
                    showMessage(getString(R.string.no_internet_connection));
                    twitterCheckBox.setChecked(false);
                }
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_wishlist_activity);

        userId = CoreApplication.getCurrentUserId();

        progressBar = findViewById(R.id.progressBar1);

        commentInput = findViewById(R.id.edtComments);
        // Returning false lets the touch continue to the EditText's own handling after the cursor
        // is shown and focus requested.
        commentInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                EditText editText = commentInput;
                editText.setCursorVisible(true);
                editText.requestFocus();
                return false;
            }
        });

        ImageView photoImageView = findViewById(R.id.profilepic);

        // The placeholder stays when there is no stored logo, and until Picasso finishes loading
        // one.
        photoImageView.setImageDrawable(PicassoHelper.getUserPlaceholderImage());

        preferences.getString("pref_key_logo", "");

        String logo = preferences.getString("pref_key_logo", "");

        if (!TextUtils.isEmpty(logo))
            logo = UriUtils.withHttpsScheme(logo);

        if (!TextUtils.isEmpty(logo)) {
            // Scales the image to the view, crops it centered and applies the profile image
            // transformation before it is shown.
            RequestCreator request = Picasso.get().load(logo);
            request.fit();
            com.mixpanel.android.mpmetrics.SharedHelpers.centerCrop(request);
            request.transform(PicassoHelper.profileImageTransformation);
            request.into(photoImageView, null);
        }

        userTypeBadge = findViewById(R.id.imgUserType);

        try {

            boolean isFeatured = preferences.getBoolean("pref_key_featured", false);

            // The badge is shown only for featured users; otherwise it keeps its layout
            // visibility.
            if (isFeatured) {
                userTypeBadge.setVisibility(View.VISIBLE);
                userTypeBadge.setBackgroundResource(R.drawable.badge_small_featured);
            }

        } catch (Exception e) {
            Log.e("ShareWishlistActivity", "Exception: ", e);
        }

        emailCheckBox = findViewById(R.id.checkBox_email);

        // Offline, the box is disabled and keeps its layout state; onResume enables it again once
        // online.
        if (app.ui.AppUtils.isNetworkConnected()) {
            emailCheckBox.setEnabled(true);
            if (preferences.getBoolean("mail_sharing_button", false)) {
                emailCheckBox.setChecked(true);
            } else {
                emailCheckBox.setChecked(false);
            }
        } else {
            emailCheckBox.setEnabled(false);
        }

        emailCheckBox.setOnClickListener(this);

        // Made visible before the share link is fetched; WishlistShareCallback receives the
        // response.
        progressBar.setVisibility(View.VISIBLE);


        apiService.getWishlistShareLink(userId).enqueue(
                new WishlistShareCallback(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        ViewUtils.setActionBarTypeface(this);

        facebookCheckBox = findViewById(R.id.checkBox_fb);
        twitterCheckBox = findViewById(R.id.checkBox_twitter);

        if (app.ui.AppUtils.isNetworkConnected()) {
            facebookCheckBox.setEnabled(true);
            twitterCheckBox.setEnabled(true);
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // The stored Facebook flag is honoured only with a usable token. Without one it is
            // reset to false, so an old flag cannot preselect the box.
            if (accessToken != null && !TextUtils.isEmpty((accessToken.getToken()))) {
                facebookCheckBox.setChecked(preferences.getBoolean("fb_sharing_button", false));
                if (preferences.getBoolean("fb_sharing_button", false)) {
                    updateFacebookSharingState();
                }
            } else {
                facebookCheckBox.setChecked(false);
                AppUtils.putBoolean2(preferences, "fb_sharing_button"
                        , false);
            }

            String userName = preferences.getString("twitter_user_name", "");
            // Twitter follows the same rule: both the stored user name and a live session are
            // needed before the saved flag is restored.
            if (TextUtils.isEmpty(userName) || !TwitterLoginHelper.isLoggedIn()) {
                twitterCheckBox.setChecked(false);
                AppUtils.putBoolean2(preferences, "twitter_sharing_button"
                        , false);
            } else {
                twitterCheckBox.setChecked(preferences.getBoolean("twitter_sharing_button", false));
                if (preferences.getBoolean("twitter_sharing_button", false)) {
                    updateTwitterSharingState();
                }
            }

            // Click listeners are attached here if online during creation, otherwise on a later resume.
            facebookCheckBox.setOnClickListener(this);
            twitterCheckBox.setOnClickListener(this);
        } else {
            facebookCheckBox.setEnabled(false);
            twitterCheckBox.setEnabled(false);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present
        getMenuInflater().inflate(R.menu.share_wishlist, menu);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_done:

                if (app.ui.AppUtils.isNetworkConnected()) {
                    // With no channel chosen, a notification dialog asks the user to pick one. An
                    // earlier dialog under the same tag is removed first, so only one shows, and
                    // the transaction goes on the back stack.
                    if (!emailCheckBox.isChecked() && !facebookCheckBox.isChecked() && !twitterCheckBox.isChecked()) {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("notificationDialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);

                        // Create and show the dialog.
                        NotificationDialogFragment dialog = NotificationDialogFragment.newInstance(0
                                , getString(R.string.whoToShareTo), getString(R.string
                                        .youCanShareViaFbTwitterGooglePlusEmail));
                        dialog.show(ft, "notificationDialog");
                    } else {
                        if (facebookCheckBox != null && facebookCheckBox.isChecked()) {

                            // An empty comment falls back to the default wishlist message, and
                            // Twitter and email below use the same fallback.
                            String msg = commentInput.getText().toString().trim();
                            if (TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.shareWishListDefaultMessage);
                            }

                            // Without a valid token the Facebook share is skipped silently and
                            // shareInProgress stays false.
                            if (AccessToken.getCurrentAccessToken() != null && !TextUtils.isEmpty((AccessToken.getCurrentAccessToken().getToken()))) {
                                shareInProgress = true;
                                // The link goes in as the content URL and the comment as the
                                // quote, so the link is not appended to the text here.
                                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareLink)).setQuote(msg).build();
                                new ShareDialog(this).show(content);
                            }
                        }

                        if (twitterCheckBox != null && twitterCheckBox.isChecked()) {
                            if (TwitterLoginHelper.isLoggedIn()) {
                                String msg = commentInput.getText().toString().trim();
                                if (TextUtils.isEmpty(msg)) {
                                    msg = getResources().getString(R.string.shareWishListDefaultMessage);
                                }

                                // The link is added before the length check, so the truncation
                                // below cuts the comment but keeps the link whole.
                                msg += " " + shareLink;
                                // Example: with a 23-character link and a 150-character message,
                                // the message is cut to 140 - 23 - 4 = 113 characters, then "... "
                                // and the link are added, giving 113 + 4 + 23 = 140.
                                if (TwitterLoginHelper.isLoggedIn()) {
                                    // Shorten the text so that the link still fits into 140 characters
                                    String tweet = msg.length() > 140
                                            ? msg.substring(0, 140 - shareLink.length() - 3 - 1) + "... " + shareLink
                                            : msg;
                                    StatusesService statusesService = com.twitter.sdk.android.core.TwitterCore.getInstance().getApiClient().getStatusesService();
                                    statusesService.update(tweet, null, false, null, null, null,
                                            false, false, null).enqueue(new com.twitter.sdk.android.core.Callback<com.twitter.sdk.android.core.models.Tweet>() {
                                        // The tweet goes out in the background; its outcome changes nothing here.
                                        @Override
                                        public void success(com.twitter.sdk.android.core.Result<com.twitter.sdk.android.core.models.Tweet> result) {
                                        }

                                        @Override
                                        public void failure(com.twitter.sdk.android.core.TwitterException exception) {
                                        }
                                    });
                                }
                            }
                        }
                        /**
                         * On done Pressed hide soft keyboard.*/
                        try {
                            // Hides the keyboard before the email chooser or the close; a failure
                            // here is only logged and the sharing goes on.
                            DateFormats.hideKeyboard(getApplicationContext(),
                                    commentInput);
                        } catch (Exception e) {
                            Log.e("ShareWishlistActivity", "Exception: ", e);
                        }
                        if (emailCheckBox != null && emailCheckBox.isChecked()) {

                            String msg = commentInput.getText().toString().trim();
                            if (TextUtils.isEmpty(msg)) {
                                msg = getResources().getString(R.string.shareWishListDefaultMessage);
                            }

                            // The email body puts the link on its own line after the comment.
                            msg += " \n" + shareLink;

                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.setType("text/plain");
                            String subject = getString(R.string.shareWishListDefaultMessageSubject);
                            i.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                            i.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                            // The user picks the sending app from a chooser, and the subject comes
                            // from a string resource.
                            startActivity(Intent.createChooser(i, getString(R.string.send_mail)));
                        }
                        // All chosen channels are sent in one pass. The screen closes at once
                        // unless the Facebook dialog was opened.
                        if (!shareInProgress) {
                            supportFinishAfterTransition();
                        }
                    }
                } else {
                    // Offline, nothing is sent and the screen stays open.
                    showMessage(getString(R.string.no_internet_connection));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


    @Override
    public final void onResume() {

        super.onResume();
        // Keeps the soft keyboard hidden each time the screen comes back.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (app.ui.AppUtils.isNetworkConnected()) {
            if (emailCheckBox != null) {
                emailCheckBox.setEnabled(true);
            }
        }
        // Online, the social boxes are enabled and get their listeners, which covers a screen
        // created offline; offline, nothing is disabled here.
        if (app.ui.AppUtils.isNetworkConnected()) {
            if (facebookCheckBox != null && twitterCheckBox != null) {
                facebookCheckBox.setEnabled(true);
                twitterCheckBox.setEnabled(true);
                facebookCheckBox.setOnClickListener(this);
                twitterCheckBox.setOnClickListener(this);
            }
        }
    }
}
