package com.landerel.app;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of LandeRelApp. It builds SingletonC on first use and injects the application's fields in
 * onCreate, before LandeRelApp's own onCreate body runs. Compiled in the second javac pass, because
 * DaggerLandeRelApp_HiltComponents_SingletonC is generated there.
 */
public abstract class Hilt_LandeRelApp extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerLandeRelApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_LandeRelApp.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  /**
   * Runs once; a second call does nothing.
   */
  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((LandeRelApp_GeneratedInjector) generatedComponent()).injectLandeRelApp(UnsafeCasts.<LandeRelApp>unsafeCast(this));
    }
  }
}
