/*
 * Name of SeriesViewModel as a string, the lazy key for its binding entry.
 */
package com.landerel.app.ui.screens.series;

public final class SeriesViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.series.SeriesViewModel";

  static SeriesViewModel keepFieldType;
}
