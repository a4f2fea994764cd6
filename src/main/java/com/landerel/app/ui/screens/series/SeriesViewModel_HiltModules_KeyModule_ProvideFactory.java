/*
 * Exposes SeriesViewModel's constant key-set flag as a stateless Dagger Factory whose get boxes
 * the result of KeyModule.provide.
 */
package com.landerel.app.ui.screens.series;

import dagger.internal.Factory;

public final class SeriesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SeriesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeriesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holds the one factory instance, initialised when create first reads it.
   */
  private static final class InstanceHolder {
    static final SeriesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeriesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
