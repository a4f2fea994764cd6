/*
 * Lazy key name for ProviderSetupViewModel's key-set entry, matching the binding entry's key.
 */
package com.landerel.app.ui.screens.provider;

public final class ProviderSetupViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.provider.ProviderSetupViewModel";

  static ProviderSetupViewModel keepFieldType;
}
