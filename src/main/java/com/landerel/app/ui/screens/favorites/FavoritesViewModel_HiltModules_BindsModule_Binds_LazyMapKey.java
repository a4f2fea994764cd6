package com.landerel.app.ui.screens.favorites;

/**
 * Holds the key name; it must match FavoritesViewModel's fully qualified class name.
 */
public final class FavoritesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.favorites.FavoritesViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static FavoritesViewModel keepFieldType;
}
