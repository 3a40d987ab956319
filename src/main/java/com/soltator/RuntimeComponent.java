package com.soltator;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the activity component (ActivityInjector) of one activity, within the activity-retained
 * component that hands it out (ApplicationSubcomponent.activityComponentBuilder).
 */
public final class RuntimeComponent implements ActivityComponentBuilder {
    public final AppComponent appComponent;
    public final ApplicationSubcomponent sessionComponent;

    /**
     * The activity the component is for; build() needs it.
     */
    public Activity activity;

    public RuntimeComponent(AppComponent appComponent, ApplicationSubcomponent sessionComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
    }

    @Override
    public RuntimeComponent activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ActivityComponent build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityInjector(appComponent, sessionComponent);
    }
}
