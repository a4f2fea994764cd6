package com.landerel.app.ui.screens.movies;

/**
 * Holds the key name; it must match MovieDetailViewModel's fully qualified class name.
 */
public final class MovieDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.movies.MovieDetailViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static MovieDetailViewModel keepFieldType;
}
