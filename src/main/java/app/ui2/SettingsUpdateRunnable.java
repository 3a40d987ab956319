/*
 * A Runnable whose work is chosen by kind, with its six arguments cast by position in each branch.
 * Kind 0 blocks on a synchronous request that sends one address field plus the country to the
 * user-settings endpoint. On success it stores the state in preferences when the field is "state",
 * syncs the returned user, and reports to an ErrorListener on the UI thread. Any other kind shows
 * a group and binds the first list item into an image, a caption and a card of a
 * MixedCaseFragment. The constructor's argument order therefore has to match the branch that will
 * read it.
 */
package app.ui2;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.jsonModels.ErrorResponse;
import com.soltator.elbevik.fragments.MixedCaseFragment;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.views.R;
import com.soltator.views.SpannableTextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;

import retrofit2.Response;
import app.dispatch3.DispatchTask;
import network2.ApiClient;
import user.util.UserUtils;

public final class SettingsUpdateRunnable implements Runnable {
    /**
     * 0 selects the settings update; every other value selects the view-binding branch.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final KeyEvent.Callback arg5;
    public final Object arg6;

    public SettingsUpdateRunnable(Object arg1, Object arg2, Object arg3,
                                  Object arg4, KeyEvent.Callback arg5,
                                  Object arg6, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
        this.arg5 = arg5;
        this.arg6 = arg6;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                String fieldName = (String) arg1;
                String value = (String) arg2;
                String countryCode = (String) arg3;
                String state = (String) arg4;
                Activity activity = (Activity) arg5;
                CartManager.ErrorListener callback = (CartManager.ErrorListener) arg6;

                boolean success = false;
                String message;
                if (app.ui.AppUtils.isNetworkConnected()) {
                    JsonObject body = new JsonObject();
                    JsonObject address = new JsonObject();
                    // Example: field "zip", value "10001" and country "US" give the body
                    // {"address":{"zip":"10001","country":"US"}}.
                    address.addProperty(fieldName, value);
                    address.addProperty("country", countryCode);
                    body.add("address", address);

                    Response userSettingsResponse =
                            null;
                    try {
                        ApiClient.getInstance().getClass();
                        SoltatorGoRestInterface api = ApiClient.getRestInterface();
                        ApiClient.getInstance().getClass();
                        userSettingsResponse = api.updateUserSettings(
                                ApiClient.getUserId(), body).execute();
                    } catch (IOException e) {
                    }

                    // An IOException leaves the response null, which reports failure with the
                    // message "updateUserSettingsResponse is null".
                    if (userSettingsResponse != null) {
                        if (userSettingsResponse.isSuccessful()) {
                            success = true;
                            message = null;
                            // pref_key_state stores arg4 rather than the sent value. commit writes
                            // synchronously before the user is synced.
                            if ("state".equals(fieldName)) {
                                CoreApplication.instance
                                        .preferences()
                                        .edit()
                                        .putString("pref_key_state", state)
                                        .commit();
                            }
                            UserUtils.syncUser((UserBackend)
                                    userSettingsResponse.body());
                        } else {
                            // An error response with the activity gone or finishing ends without
                            // any callback.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }

                            ErrorResponse error = null;
                            if (userSettingsResponse.errorBody() != null) {
                                error = androidx.compose.ui.platform.n2_2.b0(
                                        userSettingsResponse);
                            }

                            message = error != null && error.getError() != null
                                    ? error.getError().getMessage()
                                    : userSettingsResponse.raw().message();

                            // The error path posts a DispatchTask with the message and returns, so
                            // the result runnable below is not also posted.
                            activity.runOnUiThread(new DispatchTask(
                                    23, callback, message));
                            return;
                        }
                    } else {
                        message = "updateUserSettingsResponse is null";
                    }
                } else {
                    // A null activity gives a null message.
                    message = activity != null
                            ? activity.getString(R.string.no_internet_connection) : null;
                }

                // SignInResultRunnable carries success and message. Nothing is posted when the
                // activity is gone or finishing.
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new SignInResultRunnable(
                            success, callback, message));
                }
                return;
            }

            default: {
                Fragment fragment = (MixedCaseFragment) arg1;
                Group group = (Group) arg2;
                List items = (List) arg3;
                ImageView imageView = (ImageView) arg4;
                SpannableTextView caption = (SpannableTextView) arg5;
                View card = (View) arg6;

                SimpleDateFormat sdf = MixedCaseFragment.dateFormat;
                fragment.getClass();
                group.setVisibility(View.VISIBLE);
                // Only the first item is bound, so the list must hold at least one item.
                ActivityHelper.bindItem(fragment.getActivity(), (ActivityHelper.Item) items.get(0),
                        imageView, caption, card);
                return;
            }
        }
    }
}
