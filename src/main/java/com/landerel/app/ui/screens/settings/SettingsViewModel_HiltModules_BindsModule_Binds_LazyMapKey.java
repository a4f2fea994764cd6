package com.landerel.app.ui.screens.settings;

/**
 * Holds the key name; it must match SettingsViewModel's fully qualified class name.
 */
public final class SettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.settings.SettingsViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static SettingsViewModel keepFieldType;
}
