/*
 * Dagger factory for the key-set Boolean: get and the static provide both defer to
 * KeyModule.provide, and create returns one instance that the nested holder class builds lazily on
 * first use.
 */
package com.landerel.app.ui.screens.epg;

import dagger.internal.Factory;

public final class EpgViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static EpgViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EpgViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final EpgViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EpgViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
