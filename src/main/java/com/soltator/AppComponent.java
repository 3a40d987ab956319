package com.soltator;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import app.analytics.ConfigProvider;
import app.analytics.DaoSessionProvider;
import app.analytics.GoRestApiProvider;
import app.analytics.HttpClientProvider;
import app.analytics.PreferencesProvider;
import app.analytics.RepositoryProvider;

import com.soltator.databasemanager.vivinomodels.DaoSession;
import com.soltator.retrofit.SoltatorGoRestInterface;

import component.ComponentMarker;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.hilt.components.SingletonComponent;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import network2.ApiClient;

import soltator.database.DatabaseHelper;

/**
 * The app's singleton component, written by hand in the shape Hilt generates: one provider field
 * per binding, each a SwitchingProvider told apart by its id and wrapped in DoubleCheck so the
 * binding is built once. The activity, fragment, service and view model components read their
 * bindings from these fields.
 */
public final class AppComponent implements
    PreferencesProvider,
    ConfigProvider,
    RepositoryProvider,
    DaoSessionProvider,
    GoRestApiProvider,
    HttpClientProvider,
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
     * The REST API of the current server (see ApiClient.setBaseUrl), read on each get.
     */
    public Provider<SoltatorGoRestInterface> restInterface;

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
        this.daoSession = new SwitchingProvider<DaoSession>(self, 3);
        this.restInterface = new SwitchingProvider<SoltatorGoRestInterface>(self, 4);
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
                    return (T) PreferenceManager.getDefaultSharedPreferences(appComponent.context());
                case 1:
                    return (T) newJobManager(appComponent.context());
                case 2:
                    return (T) new DatabaseHelper(appComponent.context(), DATABASE_NAME).open();
                case 3:
                    return (T) appComponent.repositoryProvider.get().daoSession;
                case 4:
                    return (T) ApiClient.getRestInterface();
                default:
                    throw new AssertionError(id);
            }
        }
    }
}
