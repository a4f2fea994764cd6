/*
 * Class name string of SearchViewModel, used as the lazy key for its binding.
 */
package com.landerel.app.ui.screens.search;

public final class SearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
