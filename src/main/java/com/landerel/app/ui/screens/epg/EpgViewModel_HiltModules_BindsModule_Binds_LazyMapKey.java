package com.landerel.app.ui.screens.epg;

/**
 * Holds the key name; it must match EpgViewModel's fully qualified class name.
 */
public final class EpgViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.epg.EpgViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static EpgViewModel keepFieldType;
}
