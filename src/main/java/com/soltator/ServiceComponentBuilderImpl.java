package com.soltator;

import android.app.Service;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

/**
 * Builds the service component (ServiceInjectorImpl) that a Hilt service injects itself from; the
 * app's singleton component hands it out (serviceComponentBuilder).
 */
public final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
    public final AppComponent appComponent;
    public Service service;

    public ServiceComponentBuilderImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
        this.service = service;
        return this;
    }

    @Override
    public ServiceComponent build() {
        return new ServiceInjectorImpl(appComponent);
    }
}
