package com.landerel.app.ui.screens.home;

/**
 * Holds the key name; it must match HomeViewModel's fully qualified class name.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.home.HomeViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static HomeViewModel keepFieldType;
}
