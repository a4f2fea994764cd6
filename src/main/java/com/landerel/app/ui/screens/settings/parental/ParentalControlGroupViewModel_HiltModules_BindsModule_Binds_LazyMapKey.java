package com.landerel.app.ui.screens.settings.parental;

/**
 * The key name must match ParentalControlGroupViewModel's fully qualified name, or lookups miss
 * it.
 */
public final class ParentalControlGroupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.settings.parental.ParentalControlGroupViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static ParentalControlGroupViewModel keepFieldType;
}
