/*
 * Builds CastManager objects for the Dagger graph: get resolves a Context from the stored provider
 * at call time and passes it to newInstance, which calls the constructor directly, so each get
 * call yields a new manager.
 */
package com.landerel.app.cast;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CastManager_Factory implements Factory<CastManager> {
  private final Provider<Context> contextProvider;

  public CastManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CastManager get() {
    return newInstance(contextProvider.get());
  }

  public static CastManager_Factory create(Provider<Context> contextProvider) {
    return new CastManager_Factory(contextProvider);
  }

  public static CastManager newInstance(Context context) {
    return new CastManager(context);
  }
}
