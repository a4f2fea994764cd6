/*
 * Wraps KeyModule's constant flag for MultiViewViewModel in a Dagger Factory: get boxes the result
 * of provide, which delegates straight to the module.
 */
package com.landerel.app.ui.screens.multiview;

import dagger.internal.Factory;

public final class MultiViewViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * One stateless instance, created on first use by the holder class, serves every caller.
   */
  public static MultiViewViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MultiViewViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MultiViewViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MultiViewViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
