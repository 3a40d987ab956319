package com.soltator;

public final class ApplicationSubcomponent
  extends ApplicationSubcomponentBase
{
  public final ApplicationSubcomponent self = this;
  
  public final AppComponent appComponent;
  
  public uu.a_2<jr.a_2> instanceProvider;
  
  public ApplicationSubcomponent(AppComponent appComponent)
  {
    this.appComponent = appComponent;
    // Wrapped once, at construction. getService reads through this wrapper.
    this.instanceProvider = rr.c_2.b(new NewInstanceProvider<>());
  }
  
  @Override
  public final RuntimeComponent createRuntimeComponent()
  {
    return new RuntimeComponent(appComponent, self);
  }

  @Override
  public final jr.a_2 getService()
  {
    return instanceProvider.get();
  }

  // creates a new instance on each call
  public static final class NewInstanceProvider<T> implements uu.a_2<T> {
    @Override
    public final T get() {
      // Unchecked cast: returns nr.e_2 whatever T is. A mismatched T fails with ClassCastException
      // only where the result is used.
      return (T)new nr.e_2();
    }
  }
}
