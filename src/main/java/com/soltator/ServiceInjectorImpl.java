/*
 * Injects the app's services from appComponent's providers. Both job services get
 * experimentManager from bindExperimentManagerProvider, and the FCM listener service gets prefs
 * from bindSharedPreferencesProvider. The class holds no state beyond the component reference.
 */
package com.soltator;

import com.soltator.firebase.FcmListenerService;
import com.soltator.jobqueue.MainGcmJobService;
import com.soltator.jobqueue.MainJobService;

public final class ServiceInjectorImpl extends ServiceInjectorBase {

    public final AppComponent appComponent;

    /**
     * No null check is made here, so a null component fails at the first attach or inject call.
     */
    public ServiceInjectorImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public void attachJobService(MainJobService service) {
        service.experimentManager = appComponent.bindExperimentManagerProvider.get();
    }

    @Override
    public void attachGcmJobService(MainGcmJobService service) {
        service.experimentManager = appComponent.bindExperimentManagerProvider.get();
    }

    @Override
    public void injectService(FcmListenerService service) {
        service.prefs = appComponent.bindSharedPreferencesProvider.get();
    }
}
