package com.landerel.app.ui.screens.movies;

/**
 * Holds the key name; it must match MoviesViewModel's fully qualified class name.
 */
public final class MoviesViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.movies.MoviesViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static MoviesViewModel keepFieldType;
}
