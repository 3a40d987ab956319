/*
 * Runs one deferred task, chosen by an integer code, on a target whose type depends on that code,
 * so the caller must pass a matching pair. Code 0 refreshes a home feed loading row, 2 shows a
 * search results footer, and 3 refreshes a logo view. Any other value sizes a blur overlay on a
 * wine adventure chapter. Code 1 creates an unregistered account through a chain of blocking
 * network calls and then sets up local state for it. A failed create, login or settings step, or
 * an IOException, posts a UserCreationFailedEvent.
 */
package app.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.soltator.CoreApplication;
import com.soltator.databasemanager.othermodels.UserVisibility;
import com.soltator.restmanager.vivinomodels.UserBackend;
import com.soltator.startup.AnalysisInitializer;
import com.soltator.usercorrections.fragments.SearchVintageResultsFragment;
import com.soltator.usercorrections.fragments.VintageBoxFragment;
import com.soltator.views.SoltatorLogoTextureView;
import com.soltator.wine_adventure.fragments.WineAdventureChapterFragment;
import com.soltator.workers.DownloadUserWineDataWorker;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;
import app.util.ViewFinder;
import app.holders.UserCreatedEvent;
import app.holders.UserCreationFailedEvent;
import user.util.UserUtils;
import org.greenrobot.eventbus.EventBus;
import network2.ApiClient;
import auth.AuthHelper;
import app.ui2.AppConfigManager;
import app.analytics.AnalyticsTracker;
import app.analytics.UserTrackerEntryPoint;
import lp.UserProperties;
import app.viewmodels.LoadingVintageAdapter;
import app.campaign.SyncManager;
import app.campaign.UserDataCache;
import app.ui2.ActionRunnable;
import app.ui2.SignupState;
import app.ui2.DateFormats;

/** Runs one of several deferred actions, selected by {@code action}, on {@code target}. */
public final class DeferredActionRunnable implements Runnable {
    /**
     * Cases 0 to 3 have their own branch in run(); every other value, negative ones included,
     * falls to the chapter branch.
     */
    public final int action;
    /**
     * Each branch casts this to a different type, so a mismatched action and target fail with a
     * ClassCastException when run.
     */
    public final Object target;

    @Override
    public void run() {
        switch (action) {
            case 0:
                ((HomeFeedAdapter) target).updateLoadingRow();
                break;
            case 1: {
                // Creates an unregistered user, hides its profile and sets up the session for it.
                Context context = (Context) target;
                String tag = AuthHelper.TAG;
                AnalyticsTracker tracker = ((UserTrackerEntryPoint) ViewFinder.get(context, UserTrackerEntryPoint.class)).userTracker();
                try {
                    // execute() runs the request synchronously and blocks until the server
                    // answers, so this branch must not run on the Android main thread, where
                    // network access is rejected.
                    Response response = ApiClient.getService().createUnregisteredUser(new HashMap<>()).execute();
                    if (response.isSuccessful()) {
                        UserBackend user = (UserBackend) response.body();
                        // A failed login posts the failure event with the login response.
                        Response loginResponse = ApiClient.login(user.email, "");
                        if (loginResponse.isSuccessful()) {
                            // The new account's visibility is set to none on the server before any
                            // local state is written.
                            JsonObject settings = new JsonObject();
                            settings.addProperty("visibility", "none");
                            Response settingsResponse = ApiClient.getService().updateUserSettings(user.getId(), settings).execute();
                            // A failed settings update posts the failure event with the settings
                            // response.
                            if (settingsResponse.isSuccessful()) {
                                UserBackend updatedUser = (UserBackend) settingsResponse.body();
                                DateFormats.storeUser(updatedUser);
                                ApiClient.setUser(updatedUser);
                                // The roles request is keyed by
                                // CoreApplication.getCurrentUserId(), not by updatedUser, and is
                                // made only after the user has been stored and set on the client.
                                Response rolesResponse = ApiClient.getService().getUserRoles(CoreApplication.getCurrentUserId()).execute();
                                // A failed roles request is ignored: no failure event is posted
                                // and the setup continues.
                                if (rolesResponse.isSuccessful()) {
                                    UserUtils.saveUserRoles((List) rolesResponse.body());
                                }
                                long userId = updatedUser.getId();
                                updatedUser.setVisibility(UserVisibility.none);
                                // Each preference is committed synchronously on its own edit; the
                                // per-user key appends the id, so user 42 gets
                                // new_user_my_wines42.
                                CoreApplication.instance.getPreferences().edit().putLong("userId", userId).commit();
                                CoreApplication.instance.getPreferences().edit().putBoolean("profile_modified", false).commit();
                                CoreApplication.instance.getPreferences().edit().putBoolean("new_user_my_wines" + userId, true).commit();
                                CoreApplication.instance.getPreferences().edit().putBoolean("IS_NEWS_BADGE_TO_BE_SHOWED_FOR_NEW_USER", true).commit();
                                // Cached user data is cleared before the wine data download and
                                // the sync start for the new account.
                                UserDataCache.clear();
                                DownloadUserWineDataWorker.enqueue(context);
                                // The remote configuration is fetched again for the new user.
                                AppConfigManager.getInstance().fetchRemoteConfig(context.getApplicationContext());
                                SyncManager.getInstance().start();
                                tracker.setUserId(updatedUser.getId());
                                tracker.setAccountId(updatedUser.getId());
                                tracker.setUserType(UserProperties.UserType.UNREGISTERED);
                                // UserCreatedEvent is posted only after local state, sync and
                                // tracker ids are in place.
                                EventBus.getDefault().post(new UserCreatedEvent());
                                new AnalysisInitializer().sendUserAnalysis(CoreApplication.instance);
                                CoreApplication.instance.handleSessionEvent(analytics.AnalyticsEvent.REGISTRATION);
                                SignupState.justRegistered = true;
                            } else {
                                EventBus.getDefault().post(new UserCreationFailedEvent(settingsResponse));
                            }
                        } else {
                            EventBus.getDefault().post(new UserCreationFailedEvent(loginResponse));
                        }
                    } else {
                        EventBus.getDefault().post(new UserCreationFailedEvent(response));
                    }
                } catch (IOException e) {
                    // An IOException at any step of the chain posts the failure event with no
                    // response attached.
                    EventBus.getDefault().post(new UserCreationFailedEvent(null));
                }
                break;
            }
            case 2: {
                VintageBoxFragment fragment = (SearchVintageResultsFragment) target;
                int i = SearchVintageResultsFragment.DEFAULT_INDEX;
                ((LoadingVintageAdapter) fragment.adapter).setFooterVisible(true);
                break;
            }
            case 3:
                SoltatorLogoTextureView.refresh((SoltatorLogoTextureView) target);
                break;
            default: {
                WineAdventureChapterFragment fragment = (WineAdventureChapterFragment) target;
                int i = WineAdventureChapterFragment.DEFAULT_VALUE;
                // The ActionRunnable with code 7 runs on its own thread, alongside the overlay
                // sizing below.
                new Thread(new ActionRunnable(fragment, 7)).start();
                // Any exception in the sizing, such as a first item that is not laid out yet, is
                // swallowed and leaves the overlay as it was.
                try {
                    if (!fragment.chapter.unlocked) {
                        ViewGroup.LayoutParams layoutParams = fragment.blurredView.getLayoutParams();
                        // The overlay fills from the bottom of the first list item to the bottom
                        // of the root view: a root 1200 px tall with the first item ending at 400
                        // px gives a height of 800.
                        layoutParams.height = fragment.rootView.getHeight() - fragment.recyclerView.getLayoutManager().findViewByPosition(0).getBottom();
                        fragment.blurredView.setLayoutParams(layoutParams);
                        fragment.blurredView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public DeferredActionRunnable(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
