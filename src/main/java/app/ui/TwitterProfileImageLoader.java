/*
 * Runs on its own thread to fetch the signed-in account through the Twitter SDK and, when the
 * profile screen has no image yet, saves the account's profile picture to a cache file. The
 * blocking call and the Picasso download stay off the UI thread, and the follow-up work is posted
 * back through runOnUiThread as a DispatchTask carrying the user.
 */
package app.ui;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.twitter.sdk.android.core.services.AccountService;
import com.soltator.activities.NewProfileActivity;

import java.io.File;
import java.io.IOException;

import retrofit2.Response;
import com.twitter.sdk.android.core.models.User;
import app.dispatch2.DispatchTask;
import app.ui2.CacheFiles;
import com.squareup.picasso.Picasso;

public final class TwitterProfileImageLoader extends Thread {
    public static final int DEFAULT_INT;
    public final NewProfileActivity activity;

    static {
        DEFAULT_INT = 0;
    }

    public TwitterProfileImageLoader(NewProfileActivity newProfileActivity) {
        this.activity = newProfileActivity;
    }

    @Override
    public final void run() {
        NewProfileActivity activity = this.activity;
        try {
            AccountService service = com.twitter.sdk.android.core.TwitterCore.getInstance().getApiClient().getAccountService();
            Boolean no = Boolean.FALSE;
            // execute() runs the request on this thread and blocks until the reply or an
            // IOException.
            Response response = service.verifyCredentials(no, Boolean.TRUE, no).execute();
            if (response.isSuccessful()) {
                User user = (User) response.body();
                int defaultInt = NewProfileActivity.DEFAULT_INT;
                String imageUrl = user.profileImageUrl;
                // Once facebookImageSet is true the download is skipped, and this thread sets it
                // after saving. An empty image URL also skips the download.
                if (!activity.facebookImageSet && !TextUtils.isEmpty(imageUrl)) {
                    // A new cache file is created only when there is no target URI yet; otherwise
                    // the image is written to the existing URI's path.
                    if (activity.profileImageUri == null) {
                        activity.profileImageUri = Uri.parse(CacheFiles.newFile().toString());
                    }
                    CacheFiles.save(Picasso.get().load(user.profileImageUrl).get(), new File(activity.profileImageUri.getPath()));
                    activity.facebookImageSet = true;
                    activity.runOnUiThread(new DispatchTask(12, this, user));
                }
            }
        } catch (IOException e) {
            // On an IOException only a log line is written; the flag stays unset and no UI update
            // is posted.
            int defaultInt = NewProfileActivity.DEFAULT_INT;
            Log.e("NewProfileActivity", "error loading image");
        }
    }
}
