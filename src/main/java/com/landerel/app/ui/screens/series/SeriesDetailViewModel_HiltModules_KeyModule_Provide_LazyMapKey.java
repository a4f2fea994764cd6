/*
 * Lazy key name for SeriesDetailViewModel's key-set entry, equal to the binding entry's name.
 */
package com.landerel.app.ui.screens.series;

public final class SeriesDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.series.SeriesDetailViewModel";

  static SeriesDetailViewModel keepFieldType;
}
