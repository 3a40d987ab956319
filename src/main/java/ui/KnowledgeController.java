/*
 * Coordinates the knowledge UI by building the scene navigator, telemetry logger, minimize support
 * and inline widget entries once in the constructor, then driving them from activity lifecycle
 * callbacks. show registers this controller with the activity tracker, starts telemetry if no
 * client exists yet, and launches KnowledgeActivity. When that activity is created, inline widget
 * views are attached, a home scene is pushed if the back stack is empty, and the fragment host is
 * bound. Resume and destroy callbacks set and clear activityRef, which show checks so it does not
 * launch twice. close undoes the registrations, empties the back stack, notifies close listeners,
 * stops telemetry and finishes any activity still held.
 */
package ui;

import analytics2.Analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.salesforce.android.service.common.utilities.logging.ServiceLogger;

import knowledge.core.ArticleApi;

import app.device.BatteryInfo;
import app.device.DeviceInfo;
import app.knowledge.ui.ColorShader;
import app.knowledge.ui.HomePresenterImpl;
import app.navigation2.SceneBackStack;
import app.navigation2.SceneNavigator;
import app.ui.AppUtils;

import com.salesforce.android.knowledge.core.model.ArticleDetails;

import com.salesforce.android.knowledge.ui.R;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeActivity;
import com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragment;
import com.salesforce.android.knowledge.ui.internal.logging.TelemetryLogger;
import com.salesforce.android.knowledge.ui.internal.logging.UserMinimizeTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserMaximizeTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserSelectArticleListTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.LoadedArticleListViewTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserShowMoreArticlesTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.LoadedMoreArticlesTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserInputSearchTermTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserLaunchTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.LaunchedTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserCloseTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.ExpandedCategoryHeaderTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserSelectArticleDetailsTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.LoadedArticleDetailViewTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserNavigateBackTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.UserSelectCategoryDetailTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.LoadedCategoryDetailViewTelemetry;
import com.salesforce.android.knowledge.ui.internal.logging.ArticleReadTracker;
import com.salesforce.android.service.common.utilities.internal.connectivity.ConnectivityTracker;
import com.salesforce.android.service.common.utilities.internal.device.OrientationTracker;

import androidx.core.content.ContextCompat;

import events.BatteryEvent;
import events.DeviceEvent;

import floating.FloatingView;
import floating.FloatingViewManager;
import floating.FloatingViewTracker;
import floating.MinimizedView;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import knowledge.ui.InlineWidget;
import com.salesforce.android.knowledge.ui.KnowledgeUI;
import com.salesforce.android.knowledge.ui.KnowledgeUIConfiguration;
import com.salesforce.android.knowledge.ui.KnowledgeScene;

import lifecycle.ActivityReference;
import lifecycle.ActivityTracker;

import com.salesforce.android.service.common.utilities.logging.ServiceLogging;

import minimize.MinimizeController;

import monitor.ActivityMonitor;

import provider.ArticleCache;
import app.knowledge.icons.ArticleIconProvider;
import provider.ArticleSelector;

import scene.HomeSceneFactory;

import scenes.ControllerFactory;

import telemetry.TelemetryClient;
import telemetry.TelemetryConfig;

import transition.SceneTransition;

import validation.Arguments;

/**
 * Receives created, destroyed and resumed callbacks only between show, which adds it to the
 * tracker's listener sets, and close, which removes it.
 */
public final class KnowledgeController implements KnowledgeUI, ActivityTracker.CreatedListener, ActivityTracker.DestroyedListener, ActivityTracker.ResumedListener {
    /**
     * One SceneViewEntry per inline widget passed to the constructor; the same entries are also
     * given to the navigator as scene listeners.
     */
    public final HashSet hostedViews = new HashSet<>();
    /**
     * Concurrent set whose listeners are each called from close, after the back stack has been
     * emptied.
     */
    public final Set<KnowledgeUI.CloseListener> closeListeners = AppUtils.newConcurrentSet();
    /**
     * Starts empty, is set in onActivityResumed, and is cleared when the held activity is
     * destroyed or closed; show returns early while it holds an activity.
     */
    public ActivityReference<KnowledgeActivity> activityRef = (ActivityReference<KnowledgeActivity>) ActivityReference.EMPTY;
    public final KnowledgeUIConfiguration config;
    public final ArticleApi articleApi;
    public final ActivityTracker lifecycleTracker;
    /**
     * Fragment host that receives the KnowledgeActivity in onActivityCreated and adds the fragment
     * when it is missing; it is also registered as a scene listener.
     */
    public final com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentHost activityConfig;
    public final MinimizeController minimizeController;
    public final HomeSceneFactory homeScene;
    public final TelemetryLogger analyticsLogger;
    public final SceneNavigator sceneManager;
    public final ArticleIconProvider iconProvider;
    public final ArticleCache articleCache;
    public final ArticleSelector articleSelector;
    /**
     * Field initializers run before the constructor body, so the factory receives this controller
     * while config and the other final fields are still unassigned.
     */
    public final ControllerFactory controllers = new ControllerFactory(this);

    static {
        ServiceLogging.getLogger(KnowledgeController.class);
    }

    /**
     * Order matters here: hostedViews must be filled before the navigator is built, because the
     * navigator's listener list is copied from hostedViews plus the fragment host, and articleApi
     * must be set before the session id is read for the telemetry key.
     */
    public KnowledgeController(KnowledgeUIConfiguration knowledgeUiConfig, ArticleApi sessionContext, HashSet<InlineWidget> inlineWidgets, ArticleUtilsProvider articleUtilsProvider) {
        this.config = knowledgeUiConfig;
        this.articleApi = sessionContext;
        // Each inline widget gets its own entry; an empty set simply leaves hostedViews empty.
        Iterator<InlineWidget> it = inlineWidgets.iterator();
        while (it.hasNext()) {
            InlineWidget inlineWidget = it.next();
            this.hostedViews.add(new SceneViewEntry(inlineWidget));
        }
        this.lifecycleTracker = new ActivityTracker();
        com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentHost.Builder fragmentHostBuilder = new com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentHost.Builder();
        // Builder defaults are filled in only where the builder left a field null.
        if (fragmentHostBuilder.fragmentFactory == null) {
            fragmentHostBuilder.fragmentFactory = new KnowledgeFragment.Factory();
        }
        this.activityConfig = new com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentHost(fragmentHostBuilder);
        this.minimizeController = new MinimizeController(this);
        this.homeScene = new HomeSceneFactory(this);
        // Session id, category group and root category together form the key that every telemetry
        // handler registered below receives.
        String sessionId = this.articleApi.getSessionId();
        KnowledgeUIConfiguration config = this.config;
        String categoryGroupName = config.categoryGroupName;
        ServiceLogger loggingDefaults = TelemetryLogger.LOG;
        com.salesforce.android.knowledge.ui.internal.logging.EventKey key = new com.salesforce.android.knowledge.ui.internal.logging.EventKey(sessionId, categoryGroupName, config.rootCategoryName);
        // A fresh random id per controller ties every event from this instance together; the same
        // id goes to each handler, the lifecycle logger and the telemetry logger.
        String instanceId = UUID.randomUUID().toString();
        com.salesforce.android.knowledge.ui.internal.logging.KnowledgeEventRegistry eventRegistry = new com.salesforce.android.knowledge.ui.internal.logging.KnowledgeEventRegistry();
        // One tracker instance is shared by the select-article-details and navigate-back handlers,
        // so both work on the same state.
        ArticleReadTracker articleDetailsTracker = new ArticleReadTracker();
        // Each event name maps to its telemetry handler; close tracks KNOWLEDGE_UI_USER_CLOSE, the
        // same string registered here.
        eventRegistry.register("KNOWLEDGE_UI_USER_LAUNCH", new UserLaunchTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_LAUNCHED", new LaunchedTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_CLOSE", new UserCloseTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_EXPANDED_CATEGORY_HEADER", new ExpandedCategoryHeaderTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_SELECT_ARTICLE_DETAILS", new UserSelectArticleDetailsTelemetry(articleDetailsTracker, key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_DETAIL_VIEW", new LoadedArticleDetailViewTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_NAVIGATE_BACK", new UserNavigateBackTelemetry(articleDetailsTracker, key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_SELECT_CATEGORY_DETAIL", new UserSelectCategoryDetailTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_LOADED_CATEGORY_DETAIL_VIEW", new LoadedCategoryDetailViewTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_MINIMIZE", new UserMinimizeTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_MAXIMIZE", new UserMaximizeTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_SELECT_ARTICLE_LIST", new UserSelectArticleListTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_LOADED_ARTICLE_LIST_VIEW", new LoadedArticleListViewTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_SHOW_MORE_ARTICLES", new UserShowMoreArticlesTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_RESPONSE_LOADED_MORE_ARTICLES", new LoadedMoreArticlesTelemetry(key, instanceId));
        eventRegistry.register("KNOWLEDGE_UI_USER_INPUT_SEARCH_TERM", new UserInputSearchTermTelemetry(key, instanceId));
        // The monitor is built on the same tracker the controller uses, so lifecycle logging
        // follows the same activities.
        ActivityMonitor activityMonitor = ActivityMonitor.create(this.lifecycleTracker);
        com.salesforce.android.knowledge.ui.internal.logging.LifecycleLogger lifecycleLogger = new com.salesforce.android.knowledge.ui.internal.logging.LifecycleLogger(activityMonitor, instanceId);
        // Device info and telemetry client builders are stored unbuilt; show completes them with
        // an application Context on first use.
        this.analyticsLogger = new TelemetryLogger(instanceId, lifecycleLogger, eventRegistry, new DeviceInfo.Builder(), new TelemetryClient.Builder());
        // Merges the widget entries and the fragment host into one listener array; with no
        // widgets, the fragment host is the only listener.
        HashSet allListeners = new HashSet<>();
        allListeners.addAll(this.hostedViews);
        allListeners.add(this.activityConfig);
        SceneNavigator.SceneListener[] sceneListenerArr = (SceneNavigator.SceneListener[]) allListeners.toArray(new SceneNavigator.SceneListener[allListeners.size()]);
        SceneNavigator.Builder navigatorBuilder = new SceneNavigator.Builder(this);
        for (SceneNavigator.SceneListener sceneListener : sceneListenerArr) {
            navigatorBuilder.listeners.add(sceneListener);
        }
        // Defaults to an empty back stack and a transition built with null, applied only when the
        // builder has none.
        if (navigatorBuilder.backStack == null) {
            navigatorBuilder.backStack = new SceneBackStack();
        }
        if (navigatorBuilder.transition == null) {
            navigatorBuilder.transition = new SceneTransition(null);
        }
        this.sceneManager = new SceneNavigator(navigatorBuilder);
        this.iconProvider = new ArticleIconProvider();
        this.articleCache = new ArticleCache(null);
        this.articleSelector = new ArticleSelector(null);
    }

    /**
     * Ignores every activity except KnowledgeActivity; for that one it attaches each widget's view
     * once, seeds the home scene when navigation is empty, and binds the fragment host.
     */
    @Override
    public final void onActivityCreated(Activity activity) {
        if (activity instanceof KnowledgeActivity) {
            KnowledgeActivity knowledgeActivity = (KnowledgeActivity) activity;
            Iterator iterator = this.hostedViews.iterator();
            SceneNavigator navigator;
            // sceneManager is read on every pass before the exit check, so navigator is assigned
            // even when hostedViews is empty, which the code after the loop relies on.
            while (true) {
                boolean next = iterator.hasNext();
                navigator = this.sceneManager;
                if (!next) {
                    break;
                }
                SceneViewEntry sceneViewEntry = (SceneViewEntry) iterator.next();
                SceneBackStack backStack = navigator.backStack;
                if (!backStack.isEmpty()) {
                    KnowledgeScene topScene = backStack.peek().scene;
                }
                // Skips entries already attached to this activity, so a repeated create for the
                // same activity adds no second view.
                if (sceneViewEntry.activityRef.holds(knowledgeActivity)) {
                    continue;
                }
                // The decor view is passed to createView as the parent, and the returned view is
                // added as extra content on top of the activity's layout.
                ViewGroup decorView = (ViewGroup) knowledgeActivity.getWindow().getDecorView();
                InlineWidget widget = sceneViewEntry.viewHolder;
                View view = widget.createView(knowledgeActivity, decorView);
                Arguments.checkNotNull(view, "View addition cannot be null");
                // destroy runs before bindView, the same order SceneViewEntry.refreshView uses on
                // scene changes.
                widget.destroy();
                widget.bindView(view);
                knowledgeActivity.addContentView(view, view.getLayoutParams());
                // Storing the view and activity lets later scene changes rebind this view and
                // later creates detect that it is already attached.
                sceneViewEntry.viewRef = new WeakReference<>(view);
                sceneViewEntry.activityRef = new ActivityReference<>(knowledgeActivity);
            }
            String rootCategoryName = this.config.rootCategoryName;
            // Only an empty back stack gets a home scene, so recreating the activity keeps the
            // navigation history that is already there.
            if (navigator.backStack.isEmpty()) {
                HomeSceneFactory homeSceneFactory = navigator.dependencies.homeScene;
                ServiceLogger presenterDefaults = HomePresenterImpl.LOG;
                HomePresenterImpl.Builder presenterBuilder = new HomePresenterImpl.Builder(homeSceneFactory.client, rootCategoryName);
                // The color given to the home presenter comes from the library's primary brand
                // color resource, resolved against the activity.
                int brandColor = ContextCompat.getColor(activity, R.color.salesforce_brand_primary);
                presenterBuilder.positionProvider = new ColorShader(brandColor);
                HomePresenterImpl homePresenter = new HomePresenterImpl(presenterBuilder);
                navigator.pushScene(KnowledgeScene.SCENE_HOME, homePresenter);
            }
            com.salesforce.android.knowledge.ui.internal.activity.KnowledgeFragmentHost fragmentHost = this.activityConfig;
            fragmentHost.activity = new ActivityReference<>(knowledgeActivity);
            // Adds the fragment only when no fragment tagged KnowledgeFragment exists, so a
            // recreated activity does not end up with two.
            if (knowledgeActivity.getSupportFragmentManager().findFragmentByTag("KnowledgeFragment") == null) {
                fragmentHost.addFragment(knowledgeActivity, false);
            }
        }
    }

    /**
     * Returns at once while an activity is held, and restores the minimized view instead of
     * launching when the UI is minimized. Otherwise it registers for lifecycle events, starts
     * telemetry if needed, and starts KnowledgeActivity.
     */
    @Override
    public final void show(Activity activity) {
        if (this.activityRef.isPresent()) {
            return;
        }
        MinimizeController minimizer = this.minimizeController;
        if (minimizer.viewManager.isMinimized()) {
            FloatingViewManager viewManager = minimizer.viewManager;
            if (viewManager.isMinimized()) {
                MinimizedView minimizedView = viewManager.minimizedView;
                // A minimized state with no minimized view still returns without launching
                // anything.
                if (minimizedView != null) {
                    minimizedView.restore(activity);
                }
            }
            return;
        }
        // Registration and attach happen before startActivity, so the tracker is already listening
        // when the new activity is created and resumed.
        ActivityTracker tracker = this.lifecycleTracker;
        tracker.createdListeners.add(this);
        tracker.destroyedListeners.add(this);
        tracker.resumedListeners.add(this);
        tracker.currentActivity = new ActivityReference<>(activity);
        tracker.attach(activity.getApplicationContext());
        final Context context = activity.getApplicationContext();
        TelemetryLogger logger = this.analyticsLogger;
        // Telemetry setup runs only while no client exists; close resets client to null, so a show
        // after close sets it up again.
        if (logger.client == null) {
            DeviceInfo.Builder info = logger.deviceInfo;
            info.context = context;
            DeviceInfo deviceInfo = info.build();
            TelemetryConfig telemetryConfig = new TelemetryConfig.Builder().build();
            TelemetryClient.Builder clientBuilder = logger.telemetry;
            clientBuilder.config = telemetryConfig;
            (logger.client = clientBuilder.build()).start(context).onComplete(new com.salesforce.android.knowledge.ui.internal.logging.TelemetryStartListener(logger));
            // Device and battery events are logged right after the client is built and started,
            // both tagged with this controller's instance id.
            logger.log(new DeviceEvent("KB", logger.instanceId, "4.3.7+android", deviceInfo.deviceModel, deviceInfo.packageName, deviceInfo.versionName, deviceInfo.osVersion));
            BatteryInfo.Builder batteryInfoBuilder = new BatteryInfo.Builder();
            batteryInfoBuilder.context = context;
            BatteryInfo batteryInfo = batteryInfoBuilder.build();
            logger.log(new BatteryEvent(batteryInfo.getBatteryLevel(), "KB", logger.instanceId));
            com.salesforce.android.knowledge.ui.internal.logging.KnowledgeEventRegistry eventRegistry = logger.eventRegistry;
            // Linking the registry and lifecycle logger to this logger, and adding the registry to
            // Analytics.listeners, is undone step by step in close.
            eventRegistry.logger = logger;
            Analytics.listeners.add(eventRegistry);
            com.salesforce.android.knowledge.ui.internal.logging.LifecycleLogger lifecycleLogger = logger.lifecycleLogger;
            lifecycleLogger.logger = logger;
            // The orientation and connectivity trackers are built from the application context and
            // the lifecycle logger; close releases each one only if it is non-null.
            OrientationTracker.a_2 orientationBuilder = new OrientationTracker.a_2();
            orientationBuilder.a = context;
            orientationBuilder.b = lifecycleLogger;
            lifecycleLogger.orientationTracker = orientationBuilder.a();
            lifecycleLogger.connectivityTracker = new ConnectivityTracker.b_2().a(context, lifecycleLogger);
            ActivityMonitor activityMonitor = lifecycleLogger.activityMonitor;
            activityMonitor.listeners.add(lifecycleLogger);
            // The monitor starts only after the lifecycle logger has been added as its listener.
            activityMonitor.start();
        }
        int knowledgeActivityState = KnowledgeActivity.b;
        Intent intent = new Intent(activity, KnowledgeActivity.class);
        // The launch is flagged to play no transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    /**
     * Opens the article detail right after show, even when show returned early because an activity
     * was already held or the UI was minimized.
     */
    @Override
    public final void showWithConfig(Activity activity, ArticleDetails config) {
        show(activity);
        this.sceneManager.openArticleDetail(config);
    }

    /**
     * Clears activityRef only when the destroyed activity is the one it holds, so destroying an
     * older instance after a newer one has resumed keeps the newer reference.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {
        if (activity instanceof KnowledgeActivity && this.activityRef.holds((KnowledgeActivity) activity)) {
            this.activityRef.clear();
        }
    }

    /**
     * Every resume of a KnowledgeActivity records it as current and gives it a weak reference back
     * to this controller.
     */
    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof KnowledgeActivity) {
            KnowledgeActivity knowledgeActivity = (KnowledgeActivity) activity;
            knowledgeActivity.a = new WeakReference<>(this);
            this.activityRef = new ActivityReference<>(knowledgeActivity);
        }
    }

    /**
     * Tears down in a fixed order: stop lifecycle listening, remove the floating view, empty
     * navigation, notify close listeners, stop telemetry, then finish the held activity. The
     * user-close event is tracked first, while the registry is still in Analytics.listeners, and
     * the closed response last, after the registry has been removed.
     */
    public final void close() {
        Analytics.track("KNOWLEDGE_UI_USER_CLOSE");
        ActivityTracker tracker = this.lifecycleTracker;
        tracker.createdListeners.remove(this);
        tracker.destroyedListeners.remove(this);
        tracker.resumedListeners.remove(this);
        // Callbacks are unregistered only if the tracker was attached to an application; resetting
        // it to null lets a later show attach again.
        Application application = tracker.application;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(tracker.callbacks);
            tracker.application = null;
        }
        tracker.currentActivity = new ActivityReference<>(null);
        // The floating view is removed from its parent when it has one, and the tracker's view,
        // listeners, entries and host are all reset.
        FloatingViewTracker floatingViewTracker = this.minimizeController.viewManager.viewTracker;
        FloatingView floatingView = floatingViewTracker.floatingView;
        if (floatingView != null) {
            View view = floatingView.view;
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        floatingViewTracker.floatingView = null;
        ActivityTracker tracker2 = floatingViewTracker.activityTracker;
        tracker2.startedListeners.remove(floatingViewTracker);
        tracker2.stoppedListeners.remove(floatingViewTracker);
        floatingViewTracker.entries.clear();
        floatingViewTracker.host = null;
        // Pops every scene, so the next onActivityCreated finds an empty stack and pushes a fresh
        // home scene.
        while (!this.sceneManager.backStack.isEmpty()) {
            this.sceneManager.backStack.pop();
        }
        // Close listeners run after navigation is cleared but before telemetry stops and the
        // activity is finished.
        Iterator<KnowledgeUI.CloseListener> it = this.closeListeners.iterator();
        while (it.hasNext()) {
            KnowledgeUI.CloseListener next = it.next();
            next.onClose();
        }
        TelemetryLogger logger = this.analyticsLogger;
        com.salesforce.android.knowledge.ui.internal.logging.LifecycleLogger lifecycleLogger = logger.lifecycleLogger;
        lifecycleLogger.logger = null;
        ActivityMonitor activityMonitor = lifecycleLogger.activityMonitor;
        ActivityTracker tracker3 = activityMonitor.activityTracker;
        tracker3.startedListeners.remove(activityMonitor);
        tracker3.pausedListeners.remove(activityMonitor);
        OrientationTracker orientationTracker = lifecycleLogger.orientationTracker;
        // The orientation and connectivity trackers are released only if show created them, then
        // nulled so a second close skips them.
        if (orientationTracker != null) {
            orientationTracker.a.unregisterReceiver(orientationTracker);
            lifecycleLogger.orientationTracker = null;
        }
        ConnectivityTracker connectivityTracker = lifecycleLogger.connectivityTracker;
        if (connectivityTracker != null) {
            connectivityTracker.c();
            lifecycleLogger.connectivityTracker = null;
        }
        com.salesforce.android.knowledge.ui.internal.logging.KnowledgeEventRegistry eventRegistry = logger.eventRegistry;
        eventRegistry.logger = null;
        Analytics.listeners.remove(eventRegistry);
        TelemetryClient telemetryClient = logger.client;
        // Shutting down and nulling the client lets the next show rebuild telemetry from scratch.
        if (telemetryClient != null) {
            telemetryClient.shutdown();
            logger.client = null;
            logger.startedClient = null;
        }
        // Hands any held activity to CloseKnowledgeAction, which finishes it and clears
        // activityRef; with no activity held, nothing is finished.
        this.activityRef.ifPresent(new CloseKnowledgeAction(this));
        Analytics.track("KNOWLEDGE_UI_RESPONSE_CLOSED");
    }
}
