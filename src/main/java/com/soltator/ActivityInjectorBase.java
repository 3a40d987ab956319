package com.soltator;

import component.ComponentMarker;

import retained.RetainedScope;

/**
 * This declares no members; a concrete subclass must implement all four interfaces.
 */
public abstract class ActivityInjectorBase implements
        RetainedScope,
        dagger.hilt.android.internal.managers.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.c_3,
        ComponentMarker {
}
