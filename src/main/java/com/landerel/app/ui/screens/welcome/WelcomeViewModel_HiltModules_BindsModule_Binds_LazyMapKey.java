package com.landerel.app.ui.screens.welcome;

/**
 * Holds the key name; it must match WelcomeViewModel's fully qualified class name.
 */
public final class WelcomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.welcome.WelcomeViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static WelcomeViewModel keepFieldType;
}
