package com.soltator;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ApplicationSubcomponent
  extends ActivityInjectorBase
{
  public final ApplicationSubcomponent self = this;
  
  public final AppComponent appComponent;
  
  public Provider<ActivityRetainedLifecycle> instanceProvider;
  
  public ApplicationSubcomponent(AppComponent appComponent)
  {
    this.appComponent = appComponent;
    // Wrapped once, at construction. getActivityRetainedLifecycle reads through this wrapper.
    this.instanceProvider = DoubleCheck.provider(new NewInstanceProvider<ActivityRetainedLifecycle>());
  }
  
  @Override
  public final RuntimeComponent activityComponentBuilder()
  {
    return new RuntimeComponent(appComponent, self);
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle()
  {
    return instanceProvider.get();
  }

  // creates a new instance on each call
  public static final class NewInstanceProvider<T> implements Provider<T> {
    @Override
    public final T get() {
      // Unchecked cast: returns a RetainedLifecycleImpl whatever T is. A mismatched T fails with ClassCastException
      // only where the result is used.
      return (T)new RetainedLifecycleImpl();
    }
  }
}
