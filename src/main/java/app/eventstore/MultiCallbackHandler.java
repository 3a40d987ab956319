/*
 * Bundles several unrelated callbacks behind two untyped final fields, owner and argument, which
 * each method casts to the types it needs. The methods launch the scanner screen on a photo,
 * delegate a store batch step, save an access token and rerun a friend search, save profile fields
 * from a graph response, handle taste summary menu choices, toggle a follow request, and drop a
 * pending request key when a task finishes. The methods never call each other. Besides the two
 * fields, their only shared state is the app preferences, which two of them write. An instance
 * built with values of the wrong types throws ClassCastException at the casts of whichever method
 * is invoked.
 */
package app.eventstore;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.tasks.Task;

import analytics.Analytics;
import app.tallelia.holders.UserViewHolder;
import app.chat.launch.SalesforceCaseHelper;
import app.checkout4.GooglePayHelper;
import app.fragments.callbacks.FindFriendsFragment2;
import app.fragments.callbacks.ReviewActionsFragment2;
import app.social.SearchUsersAdapter;
import app.ui2.FacebookConnector;
import app.ui2.GuestRegistrationGate;
import app.ui2.SocialConnector;
import app.minelor.TasteSummaryAdapter;
import busevents.TasteInputDeletedEvent;
import app.callbacks.CallbackDispatcher;
import app.adapters.ReviewAddonsAdapter;
import requests.RequestRegistry;
import signup.SignupCallback;
import com.google.android.datatransport.runtime.TransportContext;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.soltator.CoreApplication;
import com.soltator.activities.MainTabActivity;
import com.soltator.activities.ScanningWineListImageActivity;
import com.soltator.activities.TasteCharacteristicsActivity;
import com.soltator.databasemanager.vivinomodels.UserRelationship;
import com.soltator.fragments.DecimalReviewFragment;
import com.soltator.workers.SendFriendActionWorker;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import soltator.web.app.R;

public final class MultiCallbackHandler implements EventStore.ResultMapper, com.google.android.gms.tasks.Continuation, SignupCallback, PopupMenu.OnMenuItemClickListener, GuestRegistrationGate.GateCallback, DecimalReviewFragment.ReviewCallback, SocialConnector.SocialConnectListener, GooglePayHelper.GooglePayMarker, GraphRequest.GraphJSONObjectCallback, SalesforceCaseHelper.ListenerTag {
    /**
     * The object the callback acts on, read per method as the main screen, the store, a fragment,
     * an adapter, a relationship or a request registry.
     */
    public final Object owner;
    /**
     * The companion value, read per method as an image file, a transport context, a token string,
     * an access token, a list of items, a search result user or a request key.
     */
    public final Object argument;

    /**
     * Both values are stored without checks, so a null surfaces only when a method dereferences
     * it.
     */
    public MultiCallbackHandler(Object owner, Object argument) {
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Runs once the age check passed: opens the wine list scanner of the main screen (owner) on
     * the picture taken (argument).
     */
    @Override
    public final void handle() {
        Context activity = (MainTabActivity)owner;
        File imageFile = (File)argument;
        boolean sessionStarted = MainTabActivity.sessionStarted;
        Intent intent = new Intent(activity, ScanningWineListImageActivity.class);
        intent.putExtra("from", "AboutWineListScannerActivity");
        // The File is put as a Serializable extra, so the image is not read here.
        intent.putExtra("high_res_image", imageFile);
        activity.startActivity(intent);
    }

    /**
     * The store's batch step: owner is the store and argument the transport context. It loads up
     * to a batch of the context's events, fills the rest of the batch with its other priorities
     * and joins each event's metadata.
     */
    @Override
    public final Object apply(Object input) {
        // Values are passed in the same order as the class array: the transport context from
        // argument first, then the database given as input.
        return EventStore.runStoreStep(owner, "lambda$loadBatch$8",
                new Class<?>[]{TransportContext.class, SQLiteDatabase.class}, argument, input);
    }

    /**
     * Stores the token string from argument, then reruns the fragment's search with its current
     * term.
     */
    public final void saveGmailAccessToken() {
        FindFriendsFragment2 fragment = (FindFriendsFragment2)owner;
        String accessToken = (String)argument;
        int flag = FindFriendsFragment2.DEFAULT_FLAG;
        // apply() updates the preferences in memory at once and writes them to disk in the
        // background.
        CoreApplication.instance.getPreferences().edit().putString("gmail_access_token", accessToken).apply();
        fragment.updateSearch(fragment.getSearchTerm());
    }

    /**
     * Graph request callback: a null object skips all profile handling, but posting is still
     * re-enabled at the end. optString returns an empty string for absent keys, so missing profile
     * fields are saved as empty strings.
     */
    @Override
    public final void onCompleted(JSONObject object, GraphResponse response) {
        ReviewActionsFragment2 fragment = (ReviewActionsFragment2)owner;
        AccessToken accessToken = (AccessToken)argument;
        int value = ReviewActionsFragment2.ZERO;
        ReviewAddonsAdapter.SocialNetwork2 network = ReviewAddonsAdapter.SocialNetwork2.FACEBOOK;
        if (object != null) {
            SharedPreferences.Editor editor = CoreApplication.instance.getPreferences().edit();
            String userId = object.optString("id");
            editor.putString("facebook_user_name", object.optString("first_name"));
            editor.putString("facebook_user_lastname", object.optString("last_name"));
            editor.putString("facebook_user_id", userId);
            editor.putString("facebook_email", object.optString("email"));
            editor.putString("facebook_user_locale", object.optString("locale"));
            editor.putString("facebook_user_picture", object.optString("link"));
            // publish_stream is reset to false on every successful profile fetch.
            editor.putBoolean("publish_stream", false);
            editor.apply();
            accessToken.getToken();
            // Connects the account only when all four hold: the profile was modified, the graph
            // returned an id, a user is signed in (id above 0), and the token is non-empty.
            if (fragment.profileModified && !TextUtils.isEmpty(userId) && CoreApplication.getCurrentUserId() > 0L && !TextUtils.isEmpty(accessToken.getToken())) {
                FacebookConnector.connectFacebook(fragment.getResources(), fragment.goRestInterface, accessToken.getToken(), null);
            }
            // With no current SDK token, the sharing state is left unchanged. A current token with
            // empty text sets sharing off and shows the error toast.
            if (AccessToken.getCurrentAccessToken() != null) {
                if (AccessToken.getCurrentAccessToken() != null
                        && !TextUtils.isEmpty(AccessToken.getCurrentAccessToken().getToken())) {
                    fragment.setSharedState(network, true);
                } else {
                    fragment.setSharedState(network, false);
                    CoreApplication.showToast(R.string.error);
                }
            }
        }
        // Runs whether or not the graph returned data, so the post control at adapter position 2
        // is always re-enabled and redrawn.
        ReviewAddonsAdapter adapter = fragment.adapter;
        adapter.postEnabled = true;
        adapter.notifyItemChanged(2);
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // argument holds the items that both show options install.
        TasteSummaryAdapter adapter = (TasteSummaryAdapter)owner;
        List items = (List)argument;
        int itemId = item.getItemId();
        TasteSummaryAdapter.DisplayState state = adapter.displayState;
        TasteSummaryAdapter.Listener listener = adapter.listener;
        // Every branch returns true, so the click counts as handled even for unknown ids.
        switch (itemId) {
            case R.id.delete:
                {
                    TasteCharacteristicsActivity activity = (TasteCharacteristicsActivity)listener;
                    // The deletion event carries the vintage id and is posted before the local
                    // state is reset.
                    activity.eventBus.post(new TasteInputDeletedEvent(activity.tasteSummary.vintageId));
                    TasteSummaryAdapter.DisplayState summaryState = activity.tasteSummary.displayState;
                    summaryState.changed = true;
                    summaryState.selections.clear();
                    // Delete falls back to the default items and clears the selection, unlike the
                    // show options, which install the argument list.
                    summaryState.items = summaryState.defaultItems;
                    activity.tasteSummary.displayState.selected = null;
                    activity.updateTasteSection(activity.vintage);
                    break;
                }
            case R.id.edit:
                ((TasteCharacteristicsActivity)listener).editTaste(false);
                break;
            case R.id.show_average:
                {
                    // The two show options differ only in this flag. Both clear the selections,
                    // mark the state changed and redraw the taste section.
                    state.showMyInput = false;
                    state.changed = true;
                    state.selections.clear();
                    state.items = items;
                    TasteCharacteristicsActivity activity = (TasteCharacteristicsActivity)listener;
                    activity.updateTasteSection(activity.vintage);
                    break;
                }
            case R.id.show_my_input:
                {
                    state.showMyInput = true;
                    state.changed = true;
                    state.selections.clear();
                    state.items = items;
                    TasteCharacteristicsActivity activity = (TasteCharacteristicsActivity)listener;
                    activity.updateTasteSection(activity.vintage);
                    break;
                }
            default:
                break;
        }
        return true;
    }

    @Override
    public final void onSuccess() {
        // A null relationship makes this a no-op.
        UserRelationship relationship = (UserRelationship)owner;
        SearchUsersAdapter.SearchUserItem user = (SearchUsersAdapter.SearchUserItem)argument;
        int viewType = UserViewHolder.viewType;
        if(relationship != null) {
            // The flag is flipped first, and the new value picks the action. For example, false
            // becomes true and enqueues REQUESTED; true becomes false, tracks a cancel event and
            // enqueues UNREQUEST.
            relationship.setFollow_requested(!relationship.getFollow_requested());
            if(!relationship.getFollow_requested()) {
                Analytics.getInstance().track(Analytics.AnalyticsEvent.FOLLOW_FRIENDS_ACTIVATIONS_FOLLOW, "Action", "Cancel request");
                SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.UNREQUEST);
            } else {
                SendFriendActionWorker.enqueueAction(user.getId(), SendFriendActionWorker.FriendAction.REQUESTED);
            }

        }
    }

    @Override
    public final Object then(Task task) {
        RequestRegistry registry = (RequestRegistry)owner;
        String key = (String)argument;
        // The key is removed while holding the registry's monitor. The same task is returned, so
        // later continuations see its original outcome.
        synchronized (registry) {
            registry.pendingRequests.remove(key);
            return task;
        }
    }
}
