package com.soltator;

import component.ComponentMarker;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * A concrete subclass only has to implement the methods of FactoriesAccess.
 */
public abstract class ViewModelComponentBase implements
    DefaultViewModelFactories.FactoriesAccess,
    ComponentMarker {
}
