/*
 * Class name string of SearchViewModel, used as the lazy key in the key set.
 */
package com.landerel.app.ui.screens.search;

public final class SearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.search.SearchViewModel";

  static SearchViewModel keepFieldType;
}
