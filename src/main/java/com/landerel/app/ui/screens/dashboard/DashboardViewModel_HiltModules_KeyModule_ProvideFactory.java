/*
 * A Dagger factory for DashboardViewModel's key-set entry: get() and provide() both return
 * KeyModule.provide()'s value, and create() hands out the single instance that InstanceHolder
 * builds on first use.
 */
package com.landerel.app.ui.screens.dashboard;

import dagger.internal.Factory;

public final class DashboardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static DashboardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DashboardViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final DashboardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DashboardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
