/*
 * Factory for KeyModule's boolean map entry: get and provide both forward to KeyModule.provide,
 * and create returns the one instance that InstanceHolder builds lazily.
 */
package com.landerel.app.tvinput;

import dagger.internal.Factory;

public final class TvInputSetupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static TvInputSetupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TvInputSetupViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The instance is built when this holder class first loads, on the first create call.
   */
  private static final class InstanceHolder {
    static final TvInputSetupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TvInputSetupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
