/*
 * Builds the view-model component. The caller sets the saved-state handle and the lifecycle
 * through the chained setters, then calls build(), which checks that both were set and creates a
 * ViewModelComponent from the two held components and the handle.
 */
package com.soltator;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

public final class ViewModelCImpl implements ViewModelComponentBuilder {

    public ViewModelLifecycle viewModelLifecycle;

    /**
     * Set by the view model factory before build(); every view model built from the component
     * gets it.
     */
    public SavedStateHandle savedStateHandle;

    public final AppComponent appComponent;

    public final ApplicationSubcomponent viewModelComponent;

    public ViewModelCImpl(AppComponent appComponent,
            ApplicationSubcomponent viewModelComponent) {
        this.appComponent = appComponent;
        this.viewModelComponent = viewModelComponent;
    }

    /**
     * Rejects null through checkNotNull and returns this, so calls can be chained before build().
     */
    @Override
    public ViewModelCImpl savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelCImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }

    /**
     * Fails when no SavedStateHandle was given.
     */
    @Override
    public dagger.hilt.android.components.ViewModelComponent build() {
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        // Only the handle reaches the new component; viewModelLifecycle is required by the check
        // above but is not passed on.
        return new ViewModelComponent(appComponent, viewModelComponent, savedStateHandle);
    }
}
