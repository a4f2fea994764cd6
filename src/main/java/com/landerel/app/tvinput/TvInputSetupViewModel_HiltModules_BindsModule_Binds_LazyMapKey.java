package com.landerel.app.tvinput;

/**
 * Holds the key name; it must match TvInputSetupViewModel's fully qualified class name.
 */
public final class TvInputSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.tvinput.TvInputSetupViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static TvInputSetupViewModel keepFieldType;
}
