/*
 * Gives the lazy class key for MultiViewViewModel's binding entry as a fully qualified name
 * string.
 */
package com.landerel.app.ui.screens.multiview;

public final class MultiViewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.multiview.MultiViewViewModel";

  static MultiViewViewModel keepFieldType;
}
