/*
 * Fully qualified name of SeriesDetailViewModel, used as the lazy key of its binding entry.
 */
package com.landerel.app.ui.screens.series;

public final class SeriesDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.series.SeriesDetailViewModel";

  static SeriesDetailViewModel keepFieldType;
}
