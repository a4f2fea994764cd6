/*
 * String form of PlayerViewModel's class name, used as its binding's lazy key.
 */
package com.landerel.app.ui.screens.player;

public final class PlayerViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.player.PlayerViewModel";

  static PlayerViewModel keepFieldType;
}
