/*
 * Bundles a case number and two captured values into one Runnable, so many small, unrelated jobs
 * can be posted to a handler, executor or UI thread through a single class. Both constructors
 * store the number in a and the values in c and b, but in different orders. run switches on a,
 * casts c and b to the types that case expects, and does the job: it refreshes screen sections and
 * adapters, sends REST requests, tracks analytics, or calls Firebase and Facebook SDK private
 * steps through runLibraryStep. Pairing a number with values of the wrong types fails with
 * ClassCastException when run is called.
 */
package androidx.room;

import retrofit2.Response;

import network2.ApiClient;
import activityfeed.ActivityFeedAdapter;
import app.adapters.VintageListAdapter2;
import analytics.Analytics;
import callbacks.SaveCallback;
import soltator.database.DatabaseHelper;
import app.dispatch3.DispatchTask;
import on.BandType;
import app.fragments.callbacks.ErrorAwareUserListCallback;
import app.fragments.callbacks.FindFriendsFragment2;
import app.ui2.CartManager;
import app.ui2.GoogleSignInHelper;
import app.ui2.PriceAvailabilityHelper;
import app.orders.HomeFeedAdapter;
import app.locationpicker.LocationPickerMapFragment;
import app.elbevik.ui.CartsOverviewActivity;
import app.elbevik.ui.DeleteRequestCallback;
import app.elbevik.ui.TasteProfileQuestionnaireHostActivity;
import app.elbevik.ui.ExploreResultCallback;
import marketui.RegionCallbacks;
import marketui.TopListsCallbacks;
import app.pagedetail.GrapeSectionAdapter;
import app.pagedetail.RegionSectionAdapter;
import app.pagedetail.TopListSection;
import app.pagedetail.WineBandSection;
import app.pagedetail.WineryWineStatsAdapter;
import preferences.FortificationLevel;
import app.ui.ShippingDestinationActivity;
import app.ui.SplashStartupTask;
import app.minelor.ReviewTabsAdapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.util.Timer;
import com.stripe.android.camera.Camera1Adapter;
import com.soltator.CoreApplication;
import com.soltator.activities.VintageDetailsActivity;
import com.soltator.activities.CreateNewAccountActivity;
import com.soltator.activities.SendgridActivity;
import com.soltator.activities.SplashActivity;
import com.soltator.databasemanager.vivinomodels.GrapeDao;
import com.soltator.jsonModels.IxdaTixSubscriptionInfo;
import com.soltator.jsonModels.WinePreferenceForm;
import com.soltator.elbevik.R;
import com.soltator.elbevik.activities.PageDetailBaseActivity;
import com.soltator.elbevik.activities.StyleBrowserActivity;
import com.soltator.elbevik.activities.IxdaTixSubscriptionManagementActivity2;
import com.soltator.restmanager.jsonModels.EmailValidityCheckModel;
import com.soltator.restmanager.jsonModels.MerchandizingCampaign;
import com.soltator.restmanager.jsonModels.MerchandizingConfig;
import com.soltator.restmanager.jsonModels.OAuth;
import com.soltator.restmanager.jsonModels.PriceAvailabilityResponse;
import com.soltator.restmanager.vivinomodels.CartBackend;
import com.soltator.restmanager.vivinomodels.RegionBackend;
import com.soltator.restmanager.vivinomodels.UserWinePreferenceBasicBackend;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.workers.LoadUserSettingsWorker;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs one of several captured tasks, picked by {@code a}, on the two captured values.
 */
public final class m_2
implements Runnable {
    /**
     * Picks the branch in run. Any value outside 0 to 28 reaches the default, section-callback
     * branch.
     */
    public final int a;
    /**
     * First captured value. It is usually the screen, adapter or callback the case acts on. In
     * case 20 it holds the SKU list, and in cases 4 and 5 it is the second reflection argument.
     */
    public final Object c;
    /**
     * Second captured value, the data the case applies. The String-first constructor always stores
     * its string here.
     */
    public final Object b;

    @Override
    public final void run() {
        // Negative numbers and numbers above 28 also reach the default branch, whose casts succeed
        // only if c is a section callback and b a band type.
        switch (this.a) {
            default: {
                app.orders.SectionCallback callback = (app.orders.SectionCallback)this.c;
                BandType section = (BandType)this.b;
                // Deferred merchandizing campaigns are placed only when the number-one-wine
                // supercard section arrives. Any other section skips straight to the loading-row
                // update.
                if (BandType.SUPER_CARD_NUMBER_ONE_WINE.equals(section)) {
                    HomeFeedAdapter adapter = callback.section;
                    ArrayList campaigns = adapter.deferredCampaigns;
                    // The adapter's own lock guards the deferred list and its items while
                    // campaigns move between them.
                    synchronized (adapter) {
                        if (!campaigns.isEmpty()) {
                            Iterator iterator = campaigns.iterator();
                            while (iterator.hasNext()) {
                                MerchandizingCampaign campaign = (MerchandizingCampaign)iterator.next();
                                MerchandizingConfig.Location location = campaign.config.location;
                                // A campaign qualifies only if its config has a location whose
                                // section is in or below the supercards. A null location leaves
                                // the campaign deferred.
                                if (location != null
                                        && (MerchandizingConfig.Section.IN_SUPERCARDS.equals(location.getSection())
                                        || MerchandizingConfig.Section.BELOW_SUPERCARDS.equals(campaign.config.location.getSection()))) {
                                    // The insertion index is recomputed for each campaign. If
                                    // lastIndexInOrder returns 4, the first campaign goes to 5,
                                    // and the next one is placed after whatever index the updated
                                    // items then give.
                                    adapter.insertCampaign(HomeFeedAdapter.lastIndexInOrder(adapter.items) + 1, campaign);
                                    // Removing through the iterator drops the placed campaign
                                    // without a ConcurrentModificationException, and it is never
                                    // inserted twice.
                                    iterator.remove();
                                }
                            }
                        }
                    }
                }
                // Runs for every section, whether or not any campaign was placed.
                callback.section.updateLoadingRow();
                return;
            }
            case 28: {
                DeleteRequestCallback callback = (DeleteRequestCallback)this.c;
                IxdaTixSubscriptionInfo info = (IxdaTixSubscriptionInfo)this.b;
                IxdaTixSubscriptionManagementActivity2 activity = callback.activity;
                // The progress bar is hidden before either outcome. A null subscription closes the
                // screen with its exit transition instead of updating the list.
                activity.progressBar.hide();
                if (info != null) {
                    activity.subscriptionInfo = info;
                    activity.adapter.updateSubscription(info);
                } else {
                    activity.supportFinishAfterTransition();
                }
                return;
            }
            case 27: {
                TasteProfileQuestionnaireHostActivity host = (TasteProfileQuestionnaireHostActivity)this.c;
                Map map = (Map)this.b;
                WinePreferenceForm form = new WinePreferenceForm();
                form.wineTypes = new ArrayList<>();
                // Each map entry becomes one preference holding the level's wine-type number and
                // its Float weight. Two entries give two preferences, and an empty map still sends
                // a form with an empty list.
                for (Map.Entry entry : (Set<Map.Entry>)map.entrySet()) {
                    form.wineTypes.add(new UserWinePreferenceBasicBackend(((FortificationLevel)entry.getKey()).wineType.number(), ((Float)entry.getValue()).floatValue()));
                }
                // enqueue sends the request asynchronously, so this returns at once, and
                // SaveCallback receives the outcome.
                host.restInterface.createWinePreference(CoreApplication.getCurrentUserId(), form).enqueue(new SaveCallback());
                return;
            }
            case 26: {
                TopListsCallbacks.TopListListener listener = (TopListsCallbacks.TopListListener)this.c;
                List topLists = (List)this.b;
                PageDetailBaseActivity activity = listener.this$0;
                TopListSection topListSection = activity.tastingSection;
                // The context and top lists are set before expand, so the section has its data
                // when it opens.
                topListSection.context = activity;
                topListSection.topLists = topLists;
                topListSection.expand();
                return;
            }
            case 25: {
                Context context = (StyleBrowserActivity)this.c;
                Intent intent = (Intent)this.b;
                context.startActivity(intent);
                return;
            }
            case 24: {
                CartsOverviewActivity activity = (CartsOverviewActivity)this.c;
                CartBackend cart = (CartBackend)this.b;
                // The list alternates keys and values, such as Source, Navbar Cart icon, Merchant
                // id, 42, and is passed to track as a Serializable array.
                ArrayList eventParams = new ArrayList<>();
                eventParams.add("Source");
                eventParams.add("Navbar Cart icon");
                eventParams.add("Merchant id");
                eventParams.add(Long.valueOf(cart.merchant_id));
                Long priceId = cart.getPriceIdForFirstValidItem();
                // Price properties are appended only when the cart has a first valid item with a
                // price id. They are loaded through the local price DAO.
                if (priceId != null) {
                    eventParams.addAll(CartManager.getPriceProperties(activity.daoSession.getExplorePriceDao().load(priceId)));
                }
                Analytics.getInstance().track(Analytics.AnalyticsEvent.CART_SCREEN_SHOW, (Serializable[])eventParams.toArray(new Serializable[0]));
                return;
            }
            case 23: {
                RegionCallbacks.RegionListener listener = (RegionCallbacks.RegionListener)this.c;
                RegionBackend region = (RegionBackend)this.b;
                List<RegionBackend> parentRegions = region.parentRegions;
                PageDetailBaseActivity activity = listener.this$0;
                RegionSectionAdapter regionSection;
                // The region section refreshes if the region has parent regions. A top-level
                // region refreshes it only when it has sub-regions, and a region with neither
                // leaves the section unchanged.
                if (parentRegions == null || parentRegions.isEmpty()) {
                    List<RegionBackend> subRegions = region.subRegions;
                    if (subRegions != null && !subRegions.isEmpty()) {
                        regionSection = activity.priceSection;
                        regionSection.region = region;
                        regionSection.refresh();
                    }
                } else {
                    regionSection = activity.priceSection;
                    regionSection.region = region;
                    regionSection.refresh();
                }
                RegionBackend.Statistics statistics = region.statistics;
                // Both counts are set before refresh, so the stats section never shows one new
                // count beside one old one.
                if (statistics != null) {
                    WineryWineStatsAdapter stats = activity.descriptionSection;
                    int wineriesCount = statistics.wineriesCount;
                    int winesCount = statistics.winesCount;
                    stats.wineriesCount = wineriesCount;
                    stats.winesCount = winesCount;
                    stats.refresh();
                }
                List<Long> grapeIds = region.grapes;
                if (grapeIds != null && !grapeIds.isEmpty()) {
                    // A greenDAO query selects every grape row whose id is in the region's grape
                    // list. The empty array fills the varargs of where.
                    org.greenrobot.greendao.query.QueryBuilder queryBuilder = DatabaseHelper.getGrapeDao().queryBuilder();
                    org.greenrobot.greendao.query.WhereCondition condition = GrapeDao.Properties.Id.in(region.grapes);
                    org.greenrobot.greendao.query.WhereCondition[] moreConditions = new org.greenrobot.greendao.query.WhereCondition[0];
                    queryBuilder.where(condition, moreConditions);
                    List grapes = queryBuilder.list();
                    // The grape section is filled and refreshed only when the local database
                    // returned at least one grape, using the grapes string as its header.
                    if (grapes != null && !grapes.isEmpty()) {
                        GrapeSectionAdapter grapeSection = activity.imageSection;
                        int headerResId = R.string.grapes;
                        grapeSection.context = activity;
                        grapeSection.headerResId = headerResId;
                        grapeSection.grapes = grapes;
                        grapeSection.refresh();
                    }
                }
                return;
            }
            case 22: {
                ExploreResultCallback callback = (ExploreResultCallback)this.c;
                List list = (List)this.b;
                if (list != null && !list.isEmpty()) {
                    PageDetailBaseActivity activity = callback.activity;
                    WineBandSection wineBandSection = activity.detailHelper;
                    wineBandSection.bandName = activity.getDetailTitle();
                    FragmentActivity hostActivity = wineBandSection.activity;
                    // Each call builds a new list adapter on the section's own activity, replacing
                    // any earlier one.
                    wineBandSection.bandAdapter = new VintageListAdapter2(hostActivity, null, null, hostActivity.getSupportFragmentManager(), null);
                    wineBandSection.bandAdapter.addVintages(list);
                    // The section expands only when the adapter then holds at least three
                    // vintages. With two results, the adapter is still set but the section stays
                    // collapsed.
                    if (wineBandSection.bandAdapter.getVintages().size() >= 3) {
                        wineBandSection.expand();
                    }
                }
                return;
            }
            case 21: {
                ActivityFeedAdapter activityFeedAdapter = (ActivityFeedAdapter)this.c;
                View compoundButton = (CompoundButton)this.b;
                // The whole feed is redrawn, then the button that triggered the change can be
                // pressed again.
                activityFeedAdapter.adapter.notifyDataSetChanged();
                compoundButton.setEnabled(true);
                return;
            }
            case 20: {
                List skus = (List)this.c;
                PriceAvailabilityHelper.PriceAvailabilityCallback callback = (PriceAvailabilityHelper.PriceAvailabilityCallback)this.b;
                // The price-availability fetch runs on the calling thread and finishes before
                // anything is posted.
                PriceAvailabilityResponse response = PriceAvailabilityHelper.fetchPriceAvailability(skus);
                // The response goes to the callback on the main thread, wrapped as dispatch case
                // 22.
                PriceAvailabilityHelper.MAIN_HANDLER.post(new DispatchTask(22, callback, response));
                return;
            }
            case 19: {
                GoogleSignInHelper connectGmailHelper = (GoogleSignInHelper)this.c;
                String serverAuthCode = (String)this.b;
                // The sign-in helper's save listener must be the find-friends fragment, or the
                // cast fails. The server auth code is exchanged for contacts, and the resulting
                // user list goes to an error-aware callback on that fragment.
                FindFriendsFragment2 fragment = (FindFriendsFragment2)connectGmailHelper.saveListener;
                fragment.restApi.importGmailContacts(serverAuthCode).enqueue(new ErrorAwareUserListCallback(fragment));
                return;
            }
            case 18: {
                LocationPickerMapFragment fragment = (LocationPickerMapFragment)this.c;
                List markers = (List)this.b;
                fragment.pickupAdapter.setLocations(markers);
                return;
            }
            case 17: {
                ReviewTabsAdapter adapter = (ReviewTabsAdapter)this.c;
                ReviewTabsAdapter.ReviewTabsViewHolder holder = (ReviewTabsAdapter.ReviewTabsViewHolder)this.b;
                // The lock covers only the posting. The lambda runs later on the UI thread, clears
                // the pending flag first, and then shows the friends tab for the given holder.
                synchronized (adapter) {
                    // The pending scroll is made once, on the main thread: the list goes to the
                    // friends' reviews.
                    adapter.activity.runOnUiThread(() -> {
                        adapter.scrollPending = false;
                        adapter.showFriendsTab(holder);
                    });
                }
                return;
            }
            case 16: {
                VintageDetailsActivity activity = (VintageDetailsActivity)this.c;
                List list = (List)this.b;
                // The items are set, updated and shown in that order. hideProgress runs whether or
                // not those steps finished.
                try {
                    activity.content.setItems(list);
                    activity.content.update();
                    activity.showContent(activity.content);
                }
                catch (Exception exception) {
                    // empty catch block
                }
                activity.hideProgress();
                return;
            }
            case 15: {
                SplashActivity activity = (SplashActivity)this.c;
                String email = (String)this.b;
                try {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Identify unregistered logged out user and try to auto login");
                    SoltatorGoRestInterface restInterface = ApiClient.getService();
                    // execute blocks until the token response arrives, so this case must run off
                    // the main thread, where Android forbids network calls.
                    Response res = restInterface.requestOAuthTokenLogin("password", email, "", "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET").execute();
                    if (res.isSuccessful()) {
                        // On success, the OAuth tokens are saved before user settings are queued
                        // to load, so the load can use them. The auto-login is then tracked, and
                        // startup resumes on the UI thread.
                        ApiClient.saveOAuth((OAuth)res.body());
                        LoadUserSettingsWorker.enqueueLoad(activity.getApplicationContext());
                        activity.analytics.track(Analytics.AnalyticsEvent.START_SCREEN_LOGIN_AUTOLOGIN, "email", email);
                        activity.runOnUiThread(new SplashStartupTask(activity, 1));
                    } else {
                        // A rejected login ends session recovery and continues normal startup. An
                        // IOException below takes the same path.
                        activity.recoveringSession = false;
                        activity.continueStartup();
                    }
                }
                catch (IOException e) {
                    Log.e("SplashActivity", "IOException");
                    activity.recoveringSession = false;
                    activity.continueStartup();
                }
                return;
            }
            case 14: {
                SendgridActivity activity = (SendgridActivity)this.c;
                Intent intent = (Intent)this.b;
                // Resolve the tracking link's redirect target and open it inside this app.
                HttpURLConnection httpURLConnection = null;
                try {
                    String dataString = SendgridActivity.trackerUrl(intent.getData());
                    httpURLConnection = (HttpURLConnection)new URL(dataString).openConnection();
                    // Redirects are not followed, so the Location header of the tracker's own
                    // reply gives the target. Reading a header triggers the request.
                    httpURLConnection.setInstanceFollowRedirects(false);
                    Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(httpURLConnection.getHeaderField("Location")));
                    // Restricting the intent to this package means only this app's activities can
                    // handle the link.
                    linkIntent.setPackage(activity.getPackageName());
                    activity.startActivity(linkIntent);
                    activity.finish();
                }
                catch (Exception e) {
                    // Any exception while resolving or opening the link just closes this screen.
                    // The finally block disconnects the connection in every outcome.
                    activity.finish();
                }
                finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
                return;
            }
            case 13: {
                ShippingDestinationActivity activity = (ShippingDestinationActivity)this.c;
                ShippingDestinationActivity.StateAdapter adapter = (ShippingDestinationActivity.StateAdapter)this.b;
                // The activity's current state entries replace the adapter's items, then every row
                // is redrawn.
                adapter.items = activity.stateEntries;
                adapter.notifyDataSetChanged();
                return;
            }
            case 12: {
                CreateNewAccountActivity activity = (CreateNewAccountActivity)this.c;
                EmailValidityCheckModel warning = (EmailValidityCheckModel)this.b;
                // The check's warning text is shown, and the next action is enabled again.
                activity.showErrorMessage(warning.warning);
                activity.nextMenuItem.setEnabled(true);
                return;
            }
            case 11: {
                Camera1Adapter.f((Camera1Adapter)this.c, (InterruptedException)this.b);
                return;
            }
            case 10: {
                com.google.firebase.perf.session.gauges.CpuGaugeCollector collector = (com.google.firebase.perf.session.gauges.CpuGaugeCollector)this.c;
                Timer timer = (Timer)this.b;
                // A synchronous CPU reading is taken for the timer. A null reading is skipped
                // rather than stored.
                com.google.firebase.perf.v1.CpuMetricReading reading = collector.syncCollectCpuMetric(timer);
                if (reading != null) {
                    collector.cpuMetricReadings.add(reading);
                }
                return;
            }
            case 9: {
                AppStartTrace trace = (AppStartTrace)this.c;
                com.google.firebase.perf.v1.PerfMetric.Builder builder = (com.google.firebase.perf.v1.PerfMetric.Builder)this.b;
                // The metric is logged synchronously with the foreground-background process state.
                com.google.firebase.perf.v1.ApplicationProcessState processState = com.google.firebase.perf.v1.ApplicationProcessState.FOREGROUND_BACKGROUND;
                trace.transportManager.syncLog(builder, processState);
                return;
            }
            // c is the messaging instance used as the receiver, and b is the task completion
            // source passed to its private token step.
            case 8: {
                // The messaging instance's own token step: the token, or the failure, goes to the
                // completion source.
                runLibraryStep(FirebaseMessaging.class, "lambda$getToken$2$FirebaseMessaging", this.c,
                        new Class<?>[]{com.google.android.gms.tasks.TaskCompletionSource.class}, this.b);
                return;
            }
            case 7: {
                Runnable task = (Runnable)this.c;
                // The scheduled executor's step: a failure of the task is stored on the future's
                // completer.
                Object errorHandler = this.b;
                // Only Exceptions are caught, and they are handed by reflection to the completer
                // held in b through its setException. Errors from the task propagate from run.
                try {
                    task.run();
                }
                catch (Exception e) {
                    runLibraryStep(libraryClass("com.google.firebase.concurrent.DelegatingScheduledFuture$Completer"), "setException", errorHandler,
                            new Class<?>[]{Throwable.class}, e);
                }
                return;
            }
            // Cases 1 to 6 are the Facebook SDK's own steps, reached by reflection.
            case 6: {
                // The fetched app settings go to the waiting callback.
                runLibraryStep(FetchedAppSettingsManager.class, "pollCallbacks$lambda-2", null,
                        new Class<?>[]{FetchedAppSettingsManager.FetchedAppSettingsCallback.class, FetchedAppSettings.class}, this.c, this.b);
                return;
            }
            // In cases 4 and 5, b goes first as the String argument, matching the String-first
            // constructor. Cases 1 to 6 all use a null receiver, so each step is a static method.
            case 5: {
                // The view tree is sent to the codeless indexing server.
                runLibraryStep(ViewIndexer.class, "sendToServer$lambda-1", null,
                        new Class<?>[]{String.class, ViewIndexer.class}, this.b, this.c);
                return;
            }
            case 4: {
                // A codeless event is logged with its parameters.
                runLibraryStep(CodelessLoggingEventListener.class, "logEvent$lambda-0", null,
                        new Class<?>[]{String.class, Bundle.class}, this.b, this.c);
                return;
            }
            case 3: {
                // The app events logger's library set-up.
                runLibraryStep(AppEventsLoggerImpl.Companion.class, "initializeLib$lambda-4", null,
                        new Class<?>[]{Context.class, AppEventsLoggerImpl.class}, this.c, this.b);
                return;
            }
            case 2: {
                // The batch's requests hear their responses.
                runLibraryStep(GraphRequest.Companion.class, "runCallbacks$lambda-2", null,
                        new Class<?>[]{ArrayList.class, GraphRequestBatch.class}, this.c, this.b);
                return;
            }
            case 1: {
                // The install is published for the application id.
                runLibraryStep(FacebookSdk.class, "publishInstallAsync$lambda-15", null,
                        new Class<?>[]{Context.class, String.class}, this.c, this.b);
                return;
            }
            case 0: {
                Collections.emptyList();
                throw null;
            }
        }
    }

    /**
     * Stores the first object in c and the second in b.
     */
    public m_2(int i, Object obj, Object obj2) {
        this.a = i;
        this.c = obj;
        this.b = obj2;
    }

    /**
     * Unlike the other constructor, stores the string in b and the object in c.
     */
    public m_2(String s, int i, Object obj) {
        this.a = i;
        this.b = s;
        this.c = obj;
    }

    /** A library class by name; a missing one is an IllegalStateException. */
    static Class<?> libraryClass(String name) {
        // Class.forName also initializes the class on its first load.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no library class " + name, e);
        }
    }

    /**
     * Runs a library's own private step (a lambda R8 merged in here), reached by reflection, so
     * the case does what the library does. A failure inside the step is thrown on as it is.
     */
    static Object runLibraryStep(Class<?> owner, String name, Object receiver, Class<?>[] types, Object... args) {
        try {
            // getDeclaredMethod needs the exact parameter types, so each case's type array must
            // match the library step's signature.
            java.lang.reflect.Method step = owner.getDeclaredMethod(name, types);
            // setAccessible is needed because the steps are private, and invoke would otherwise
            // throw IllegalAccessException.
            step.setAccessible(true);
            return step.invoke(receiver, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Unchecked exceptions and Errors from inside the step are rethrown unwrapped. A
            // checked cause is wrapped in IllegalStateException, because run cannot throw it.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // A step or class that cannot be found or called becomes an IllegalStateException
            // naming the step.
            throw new IllegalStateException("no library step " + name, e);
        }
    }
}
