package com.soltator;

import androidx.lifecycle.w0_2;

import builder.ViewModelScopeBuilder;

public final class ViewModelCImpl implements ViewModelScopeBuilder {

    /**
     * The constructor does not set this and it is not final, so it stays null until assigned from
     * outside.
     */
    public w0_2 viewModelLifecycle;

    public final AppComponent appComponent;

    public final ApplicationSubcomponent viewModelComponent;

    public ViewModelCImpl(AppComponent appComponent,
            ApplicationSubcomponent viewModelComponent) {
        this.appComponent = appComponent;
        this.viewModelComponent = viewModelComponent;
    }
}
