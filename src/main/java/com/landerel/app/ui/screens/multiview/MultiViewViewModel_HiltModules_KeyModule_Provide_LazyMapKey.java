/*
 * Names MultiViewViewModel as a string for the lazy class key of the key-set entry.
 */
package com.landerel.app.ui.screens.multiview;

public final class MultiViewViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.multiview.MultiViewViewModel";

  static MultiViewViewModel keepFieldType;
}
