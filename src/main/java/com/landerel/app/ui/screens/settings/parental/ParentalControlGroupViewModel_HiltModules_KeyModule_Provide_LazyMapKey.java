package com.landerel.app.ui.screens.settings.parental;

/**
 * Key name must stay equal to the one used by the binds-module key holder.
 */
public final class ParentalControlGroupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.settings.parental.ParentalControlGroupViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static ParentalControlGroupViewModel keepFieldType;
}
