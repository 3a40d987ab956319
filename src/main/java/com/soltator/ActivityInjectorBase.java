/*
 * Abstract and empty; it only names the retained-component and entry-point interfaces that a
 * concrete activity-retained component has to implement.
 */
package com.soltator;

import component.ComponentMarker;

import dagger.hilt.android.components.ActivityRetainedComponent;

public abstract class ActivityInjectorBase implements
        ActivityRetainedComponent,
        dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
        ComponentMarker {
}
