package com.soltator;

import appentry.AppEntryPoints;

import component.ComponentMarker;

import dataaccess.AppComponentAccess;
import app.market.api.DataProvider;

import app.analytics.ConfigProvider;
import app.analytics.DaoSessionProvider;
import app.analytics.GoRestApiProvider;
import app.analytics.HttpClientProvider;
import app.analytics.PreferencesProvider;
import app.analytics.RepositoryProvider;
import app.analytics.SessionHolder;
import app.analytics.TrackerProvider;
import app.analytics.TranslateApiProvider;
import app.analytics.TranslateTokenApiProvider;
import app.analytics.UserSessionProvider;

/**
 * This is abstract with no body; it only lists the provider and access interfaces a concrete
 * activity component must implement. LearnMoreClickListener is not imported, so it resolves from
 * package com.soltator.
 */
public abstract class ActivityComponentBase implements
    LearnMoreClickListener,
    SessionHolder,
    HttpClientProvider,
    DaoSessionProvider,
    RepositoryProvider,
    ConfigProvider,
    UserSessionProvider,
    PreferencesProvider,
    TrackerProvider,
    GoRestApiProvider,
    TranslateApiProvider,
    TranslateTokenApiProvider,
    AppComponentAccess,
    DataProvider,
    AppEntryPoints.AppEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    ComponentMarker {
}
