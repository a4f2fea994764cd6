/*
 * Exposes the Boolean from SearchViewModel_HiltModules.KeyModule.provide() as a Factory: get() and
 * the static provide() both return it, and create() hands out one shared instance.
 */
package com.landerel.app.ui.screens.search;

import dagger.internal.Factory;

public final class SearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Every call returns the one shared instance.
   */
  public static SearchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SearchViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is loaded only on the first create() call, so the instance is built lazily
   * and once.
   */
  private static final class InstanceHolder {
    static final SearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
