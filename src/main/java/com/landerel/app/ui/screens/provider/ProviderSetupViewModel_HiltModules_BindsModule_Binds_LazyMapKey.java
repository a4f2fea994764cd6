/*
 * Fully qualified name of ProviderSetupViewModel, serving as the lazy key for its binding entry.
 */
package com.landerel.app.ui.screens.provider;

public final class ProviderSetupViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.provider.ProviderSetupViewModel";

  static ProviderSetupViewModel keepFieldType;
}
