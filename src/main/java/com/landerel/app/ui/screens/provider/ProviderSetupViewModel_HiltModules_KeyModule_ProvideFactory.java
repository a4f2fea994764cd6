/*
 * Provides the constant key-set flag for ProviderSetupViewModel through a Factory whose get boxes
 * the boolean returned by KeyModule.provide.
 */
package com.landerel.app.ui.screens.provider;

import dagger.internal.Factory;

public final class ProviderSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ProviderSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ProviderSetupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Uses the lazy holder idiom: INSTANCE is created when create first touches this class, and
   * every later call returns it.
   */
  private static final class InstanceHolder {
    static final ProviderSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ProviderSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
