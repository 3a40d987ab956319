package com.soltator;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Injects MyApplication's fields; the app's singleton component (AppComponent) implements it.
 */
@OriginatingElement(topLevelClass = MyApplication.class)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MyApplication_GeneratedInjector {
    void injectMyApplication(MyApplication myApplication);
}
