package com.soltator;

import component.ComponentMarker;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * A concrete subclass only has to implement getHiltViewModelMap().
 */
public abstract class ViewModelComponentBase implements
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    ViewModelComponent,
    ComponentMarker {
}
