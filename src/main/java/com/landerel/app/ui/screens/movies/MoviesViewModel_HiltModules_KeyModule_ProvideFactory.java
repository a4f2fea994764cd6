/*
 * Dagger factory for KeyModule's key-set entry: get() and the static provide() both forward to
 * KeyModule.provide(), so each yields true.
 */
package com.landerel.app.ui.screens.movies;

import dagger.internal.Factory;

public final class MoviesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static MoviesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoviesViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built when InstanceHolder is first touched, which is the first create() call.
     */
    static final MoviesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoviesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
