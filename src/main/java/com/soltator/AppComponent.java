package com.soltator;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.work.WorkManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import analytics3.MixpanelTracker;

import app.analytics.AnalyticsTracker;
import app.analytics.TrackerProvider;
import app.analytics.ConfigProvider;
import app.analytics.DaoSessionProvider;
import app.analytics.GoRestApiProvider;
import app.analytics.HttpClientProvider;
import app.analytics.KeyValueStore;
import app.analytics.PreferencesProvider;
import app.analytics.RepositoryProvider;
import app.analytics.TranslateApiProvider;
import app.analytics.TranslateTokenApiProvider;
import app.market.api.DataProvider;
import app.ui2.AppConfigManager;
import app.ui2.ExperimentSettings;
import app.ui2.SettingsStore;
import app.ui2.SplitClientWrapper;
import app.ui2.TweaksOverrideStore;

import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.databasemanager.vivinomodels.RankingDao;
import com.google.gson.GsonBuilder;
import com.soltator.retrofit.SoltatorGoRestInterface;
import com.soltator.retrofit.SoltatorTranslateRestInterface;
import com.soltator.retrofit.SoltatorTranslateTokenRestInterface;

import component.ComponentMarker;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import network2.ApiClient;

import session.UserSession;

import soltator.database.DatabaseHelper;

/**
 * The app's singleton component, written by hand in the shape Hilt generates: one provider field
 * per binding, each a SwitchingProvider told apart by its id and wrapped in DoubleCheck so the
 * binding is built once. The activity, fragment, service and view model components read their
 * bindings from these fields.
 */
public final class AppComponent extends ActivityComponentBase implements
    PreferencesProvider,
    ConfigProvider,
    RepositoryProvider,
    DaoSessionProvider,
    GoRestApiProvider,
    HttpClientProvider,
    DataProvider,
    TrackerProvider, app.analytics.TrackerEntryPoint, app.analytics.UserTrackerEntryPoint,
    app.market.api.AppComponent,
    MyApplication_GeneratedInjector,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    TranslateApiProvider,
    TranslateTokenApiProvider,
    SingletonComponent,
    ComponentMarker {

    public final ApplicationContextModule applicationContextModule;

    public final AppComponent self = this;

    /**
     * The app's default SharedPreferences. The two fields are the same binding under the names
     * the activity and fragment injectors use.
     */
    public Provider<SharedPreferences> preferencesProvider;
    public Provider<SharedPreferences> bindSharedPreferencesProvider;
    public Provider<SharedPreferences> preferences;

    /**
     * The job queue, built once. The two fields are the same binding.
     */
    public Provider<JobManager> bindExperimentManagerProvider;
    public Provider<JobManager> viewTrackerProvider;
    public Provider<JobManager> experimentManager;

    /**
     * The app's database, opened once. repositoryProvider and databaseHelper are the same binding;
     * daoSession is its session.
     */
    public Provider<DatabaseHelper> repositoryProvider;
    public Provider<DatabaseHelper> databaseHelper;
    public Provider<DaoSession> daoSession;

    /**
     * The database as the region browser queries it; the same binding as repositoryProvider.
     */
    public Provider<DatabaseHelper> regionRepositoryProvider;

    /**
     * The REST API of the current server (see ApiClient.setBaseUrl), read on each get.
     */
    public Provider<SoltatorGoRestInterface> restInterface;

    /**
     * The local overrides of remote settings (the tweaks screen writes them), built once.
     */
    public Provider<TweaksOverrideStore> tweaksUseCaseProvider;

    /**
     * The small store of the user's country and currency settings, on the app's preferences.
     */
    public Provider<KeyValueStore> dataProviderProvider;

    /**
     * The signed-in user's session.
     */
    public Provider<UserSession> userSessionProvider;

    /**
     * The session as the sign-in screens read it to tell a guest from a signed-in user; the same
     * binding as userSessionProvider.
     */
    public Provider<UserSession> guestUserStateProvider;

    /**
     * The user's rankings table (the main screen's rank badge), from the database session.
     */
    public Provider<RankingDao> rankRepositoryProvider;

    /**
     * The store of the user's country and currency the billing address form starts from; the
     * same binding as dataProviderProvider.
     */
    public Provider<KeyValueStore> addressRepositoryProvider;

    /**
     * WorkManager of the application context.
     */
    public Provider<WorkManager> subscriptionManager;

    /**
     * The analytics tracker (analytics3.MixpanelTracker, reporting with the remote settings); the
     * two fields are the same binding.
     */
    public Provider<AnalyticsTracker> eventTrackerProvider;
    public Provider<AnalyticsTracker> analyticsTracker;

    /**
     * The remote settings (the Split client, app.ui2.SplitClientWrapper, over the local overrides);
     * the two fields are the same binding.
     */
    public Provider<ExperimentSettings> sessionStoreProvider;
    public Provider<ExperimentSettings> settings;

    /**
     * The same bindings under the names the fragment component reads: the analytics tracker
     * (bindMelraRoSettingsProvider), the remote settings (bindApplicationPreferencesProvider), the
     * REST API (iTokenStorageProvider), the feature flags (bindAPIProvider) and WorkManager
     * (bindSettingsManagerProvider).
     */
    public Provider<AnalyticsTracker> bindMelraRoSettingsProvider;
    public Provider<ExperimentSettings> bindApplicationPreferencesProvider;
    public Provider<SoltatorGoRestInterface> iTokenStorageProvider;
    public Provider<AppConfigManager> bindAPIProvider;
    public Provider<WorkManager> bindSettingsManagerProvider;

    /**
     * Feature flags: remote config over the local overrides, reporting to the analytics tracker.
     * Built once, on first use.
     */
    public Provider<AppConfigManager> featureFlagsProvider;

    /**
     * The text translation API and the API that issues its access tokens, built once each.
     */
    public Provider<SoltatorTranslateRestInterface> translationRepositoryProvider;
    public Provider<SoltatorTranslateTokenRestInterface> translationServiceProvider;

    /**
     * Base address of the translation API (translate, languages).
     */
    public static final String TRANSLATE_URL = "https://api.cognitive.microsofttranslator.com/";

    /**
     * Base address of the token service (issueToken).
     */
    public static final String TRANSLATE_TOKEN_URL = "https://api.cognitive.microsoft.com/sts/v1.0/";

    /** System properties that point the translation API and its token service elsewhere (this machine's stand-in). */
    public static final String TRANSLATE_URL_PROPERTY = "soltator.translate.base_url";
    public static final String TRANSLATE_TOKEN_URL_PROPERTY = "soltator.translate_token.base_url";

    /**
     * The file of the app's database.
     */
    public static final String DATABASE_NAME = "soltator-db";

    public AppComponent(ApplicationContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
        this.preferencesProvider = DoubleCheck.provider(new SwitchingProvider<SharedPreferences>(self, 0));
        this.bindSharedPreferencesProvider = preferencesProvider;
        this.bindExperimentManagerProvider = DoubleCheck.provider(new SwitchingProvider<JobManager>(self, 1));
        this.viewTrackerProvider = bindExperimentManagerProvider;
        this.experimentManager = bindExperimentManagerProvider;
        this.preferences = preferencesProvider;
        this.repositoryProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseHelper>(self, 2));
        this.databaseHelper = repositoryProvider;
        this.regionRepositoryProvider = repositoryProvider;
        this.daoSession = new SwitchingProvider<DaoSession>(self, 3);
        this.restInterface = new SwitchingProvider<SoltatorGoRestInterface>(self, 4);
        this.tweaksUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<TweaksOverrideStore>(self, 5));
        this.dataProviderProvider = DoubleCheck.provider(new SwitchingProvider<KeyValueStore>(self, 6));
        this.userSessionProvider = new SwitchingProvider<UserSession>(self, 7);
        this.guestUserStateProvider = userSessionProvider;
        this.subscriptionManager = new SwitchingProvider<WorkManager>(self, 8);
        this.featureFlagsProvider = DoubleCheck.provider(new SwitchingProvider<AppConfigManager>(self, 9));
        this.translationRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SoltatorTranslateRestInterface>(self, 10));
        this.translationServiceProvider = DoubleCheck.provider(new SwitchingProvider<SoltatorTranslateTokenRestInterface>(self, 11));
        this.rankRepositoryProvider = new SwitchingProvider<RankingDao>(self, 12);
        this.addressRepositoryProvider = dataProviderProvider;
        this.sessionStoreProvider = DoubleCheck.provider(new SwitchingProvider<ExperimentSettings>(self, 13));
        this.settings = sessionStoreProvider;
        this.eventTrackerProvider = DoubleCheck.provider(new SwitchingProvider<AnalyticsTracker>(self, 14));
        this.analyticsTracker = eventTrackerProvider;
        this.bindMelraRoSettingsProvider = eventTrackerProvider;
        this.bindApplicationPreferencesProvider = sessionStoreProvider;
        this.iTokenStorageProvider = restInterface;
        this.bindAPIProvider = featureFlagsProvider;
        this.bindSettingsManagerProvider = subscriptionManager;
    }

    public Context context() {
        return ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    }

    @Override
    public SharedPreferences getPreferences() {
        return preferencesProvider.get();
    }

    @Override
    public JobManager getConfig() {
        return bindExperimentManagerProvider.get();
    }

    @Override
    public DatabaseHelper getRepository() {
        return repositoryProvider.get();
    }

    @Override
    public DaoSession getDaoSession() {
        return daoSession.get();
    }

    @Override
    public SoltatorGoRestInterface getGoRestApi() {
        return restInterface.get();
    }

    @Override
    public SoltatorTranslateRestInterface getTranslateApi() {
        return translationRepositoryProvider.get();
    }

    @Override
    public SoltatorTranslateTokenRestInterface getTranslateTokenApi() {
        return translationServiceProvider.get();
    }

    /**
     * A Retrofit service at baseUrl over the REST API's HTTP client. The Gson is lenient so a
     * plain-text body (the token service answers with the bare token) reads as a String.
     */
    public static <S> S newService(String baseUrl, Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(ApiClient.getInstance().okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build()
                .create(service);
    }

    @Override
    public AnalyticsTracker getTracker() {
        return eventTrackerProvider.get();
    }

    @Override
    public AnalyticsTracker userTracker() {
        return eventTrackerProvider.get();
    }

    @Override
    public AnalyticsTracker eventTracker() {
        return eventTrackerProvider.get();
    }

    @Override
    public ExperimentSettings getSettings() {
        return sessionStoreProvider.get();
    }

    /**
     * Fills MyApplication's fields: the preferences, the job queue and the analytics tracker.
     */
    @Override
    public void injectMyApplication(MyApplication myApplication) {
        myApplication.setPreferences(preferencesProvider.get());
        myApplication.setEventPublisher(bindExperimentManagerProvider.get());
        myApplication.setSessionManager(eventTrackerProvider.get());
    }

    /**
     * A new activity-retained component for each activity that survives its configuration changes.
     */
    /** No module turns Hilt's fragment getContext fix off. */
    @Override
    public java.util.Set<Boolean> getDisableFragmentGetContextFix() {
        return java.util.Collections.emptySet();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new RetainedComponentBuilder(self);
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
        return new ServiceComponentBuilderImpl(self);
    }

    @Override
    public TweaksOverrideStore source() {
        return tweaksUseCaseProvider.get();
    }

    /**
     * The HTTP client of the REST API, shared so images and API calls use one connection pool.
     */
    @Override
    public OkHttpClient getHttpClient() {
        return ApiClient.getInstance().okHttpClient;
    }

    /**
     * The job queue: at least one consumer thread, up to three while jobs wait, each kept two
     * minutes after its last job.
     */
    public static JobManager newJobManager(Context context) {
        Configuration configuration = new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(120)
                .build();
        return new JobManager(configuration);
    }

    public static final class SwitchingProvider<T> implements Provider<T> {
        public final AppComponent appComponent;

        /**
         * Which binding get() builds; each id must match its case below.
         */
        public final int id;

        public SwitchingProvider(AppComponent appComponent, int id) {
            this.appComponent = appComponent;
            this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            switch (id) {
                case 0:
                    return (T) appComponent.context().getSharedPreferences("wine_list", android.content.Context.MODE_PRIVATE);
                case 1:
                    return (T) newJobManager(appComponent.context());
                case 2:
                    return (T) new DatabaseHelper(appComponent.context(), DATABASE_NAME).open();
                case 3:
                    return (T) appComponent.repositoryProvider.get().daoSession;
                case 4:
                    return (T) ApiClient.getRestInterface();
                case 5:
                    return (T) new TweaksOverrideStore(appComponent.preferencesProvider.get());
                case 6:
                    return (T) new SettingsStore(appComponent.preferencesProvider.get());
                case 7:
                    return (T) UserSession.getInstance();
                case 8:
                    return (T) WorkManager.getInstance(appComponent.context());
                case 9:
                    return (T) new AppConfigManager(appComponent.eventTrackerProvider.get(), appComponent.tweaksUseCaseProvider.get(), appComponent.preferencesProvider.get());
                case 10:
                    return (T) newService(System.getProperty(TRANSLATE_URL_PROPERTY, TRANSLATE_URL), SoltatorTranslateRestInterface.class);
                case 11:
                    return (T) newService(System.getProperty(TRANSLATE_TOKEN_URL_PROPERTY, TRANSLATE_TOKEN_URL), SoltatorTranslateTokenRestInterface.class);
                case 12:
                    return (T) appComponent.daoSession.get().getRankingDao();
                case 13:
                    SplitClientWrapper.instance = new SplitClientWrapper(appComponent.tweaksUseCaseProvider.get());
                    return (T) SplitClientWrapper.instance;
                case 14:
                    return (T) new MixpanelTracker(appComponent.context(), appComponent.sessionStoreProvider.get());
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
