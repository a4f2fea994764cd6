package com.landerel.app.ui.screens.dashboard;

/**
 * Holds the key name; it must match DashboardViewModel's fully qualified class name.
 */
public final class DashboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.dashboard.DashboardViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static DashboardViewModel keepFieldType;
}
