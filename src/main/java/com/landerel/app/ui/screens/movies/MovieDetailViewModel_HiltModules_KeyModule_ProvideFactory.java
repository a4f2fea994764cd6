/*
 * A Dagger factory whose get() boxes the boolean returned by
 * MovieDetailViewModel_HiltModules.KeyModule.provide(). create() hands out a single instance held
 * in a nested holder class, which the JVM builds on first access.
 */
package com.landerel.app.ui.screens.movies;

import dagger.internal.Factory;

public final class MovieDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static MovieDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MovieDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final MovieDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MovieDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
