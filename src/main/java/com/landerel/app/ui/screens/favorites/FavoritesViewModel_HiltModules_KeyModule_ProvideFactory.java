/*
 * A Dagger factory for the key-set entry of FavoritesViewModel. get() and provide() both return
 * KeyModule.provide(), which returns true.
 */
package com.landerel.app.ui.screens.favorites;

import dagger.internal.Factory;

public final class FavoritesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static FavoritesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The holder class builds this one instance on first use.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return FavoritesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final FavoritesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FavoritesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
