package com.landerel.app.ui.screens.settings;

/**
 * Key name must stay identical to the one in BindsModule's key holder.
 */
public final class SettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.settings.SettingsViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static SettingsViewModel keepFieldType;
}
