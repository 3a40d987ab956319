package com.soltator;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.EntryPoint;

/**
 * An entry point of the app's singleton component (ActivityComponentBase lists it); nothing in the
 * app reads a binding through it, so it declares none.
 */
@EntryPoint
@InstallIn(SingletonComponent.class)
public interface LearnMoreClickListener {
}
