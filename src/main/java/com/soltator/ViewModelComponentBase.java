package com.soltator;

import component.ComponentMarker;

import viewmodel.ViewModelFactoryHolder;

/**
 * A concrete subclass only has to implement the methods of FactoriesAccess.
 */
public abstract class ViewModelComponentBase implements
    ViewModelFactoryHolder.FactoriesAccess,
    ComponentMarker {
}
