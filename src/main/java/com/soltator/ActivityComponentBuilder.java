package com.soltator;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Builds the fragment component (FragmentInjectorImpl) of one fragment, within the activity
 * component that hands it out (ActivityInjector.fragmentComponentBuilder).
 */
public final class ActivityComponentBuilder implements FragmentComponentBuilder {
    public final AppComponent appComponent;
    public final ApplicationSubcomponent sessionComponent;
    public final ActivityInjector activityComponent;

    /**
     * The fragment the component is for; build() needs it.
     */
    public Fragment fragment;

    public ActivityComponentBuilder(AppComponent appComponent, ApplicationSubcomponent sessionComponent,
            ActivityInjector activityComponent) {
        this.appComponent = appComponent;
        this.sessionComponent = sessionComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ActivityComponentBuilder fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public FragmentComponent build() {
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentInjectorImpl(appComponent, activityComponent);
    }
}
