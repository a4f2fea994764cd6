/*
 * Gives the TV input service one lazily created component manager, guarded so that concurrent
 * first calls still create only one. It injects the service's members at most once, through the
 * component that manager produces.
 */
package com.landerel.app.tvinput;

import android.media.tv.TvInputService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of LandeRelTvInputService. Its ServiceC is built under the application's component, and
 * the service's members are injected in onCreate before the service's own onCreate body runs.
 */
public abstract class Hilt_LandeRelTvInputService extends TvInputService implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread which sees it non-null also sees a fully built manager.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // The unlocked check skips synchronizing once the manager exists, and the second check inside
    // the lock keeps two racing threads from building two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected void inject() {
    // Repeat calls do nothing, so members are never injected twice.
    if (!injected) {
      injected = true;
      ((LandeRelTvInputService_GeneratedInjector) this.generatedComponent()).injectLandeRelTvInputService(UnsafeCasts.<LandeRelTvInputService>unsafeCast(this));
    }
  }
}
