package com.landerel.app.ui.screens.welcome;

/**
 * Key name must stay identical to the one in BindsModule's key holder.
 */
public final class WelcomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Name of the view model class used as the lazy map key.
   */
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.welcome.WelcomeViewModel";

  /**
   * Keeps a reference to the keyed view model type.
   */
  static WelcomeViewModel keepFieldType;
}
