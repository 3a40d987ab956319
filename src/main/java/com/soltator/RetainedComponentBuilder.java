package com.soltator;

import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;

/**
 * Builds the activity-retained component (ApplicationSubcomponent), which outlives configuration
 * changes of its activity; the app's singleton component hands it out (retainedComponentBuilder).
 */
public final class RetainedComponentBuilder implements ActivityRetainedComponentBuilder {
    public final AppComponent appComponent;

    public RetainedComponentBuilder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponent build() {
        return new ApplicationSubcomponent(appComponent);
    }
}
