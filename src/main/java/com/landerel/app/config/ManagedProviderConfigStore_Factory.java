/*
 * Supplies ManagedProviderConfigStore objects from a Context provider. get resolves the Context
 * only when it is called and hands it to newInstance, which invokes the constructor, so each get
 * call constructs a separate store object.
 */
package com.landerel.app.config;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManagedProviderConfigStore_Factory implements Factory<ManagedProviderConfigStore> {
  private final Provider<Context> contextProvider;

  public ManagedProviderConfigStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ManagedProviderConfigStore get() {
    return newInstance(contextProvider.get());
  }

  public static ManagedProviderConfigStore_Factory create(Provider<Context> contextProvider) {
    return new ManagedProviderConfigStore_Factory(contextProvider);
  }

  public static ManagedProviderConfigStore newInstance(Context context) {
    return new ManagedProviderConfigStore(context);
  }
}
