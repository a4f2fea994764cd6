/*
 * Turns SeriesDetailViewModel's key-set flag into a Dagger Factory. Both get and provide end in
 * KeyModule.provide, so every result is true.
 */
package com.landerel.app.ui.screens.series;

import dagger.internal.Factory;

public final class SeriesDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Hands out the single instance held by InstanceHolder rather than allocating one per call.
   */
  public static SeriesDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SeriesDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final SeriesDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SeriesDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
