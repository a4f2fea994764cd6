/*
 * Supplies the Boolean key-set entry for ParentalControlGroupViewModel by delegating to
 * KeyModule.provide(), which returns true. The factory holds no state, so create() always returns
 * one shared instance held in a nested class.
 */
package com.landerel.app.ui.screens.settings.parental;

import dagger.internal.Factory;

public final class ParentalControlGroupViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ParentalControlGroupViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ParentalControlGroupViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    static final ParentalControlGroupViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ParentalControlGroupViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
