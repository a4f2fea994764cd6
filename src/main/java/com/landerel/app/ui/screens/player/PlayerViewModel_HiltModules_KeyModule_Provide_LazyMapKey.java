/*
 * Same lazy key name as the binding entry, here for PlayerViewModel's key-set entry.
 */
package com.landerel.app.ui.screens.player;

public final class PlayerViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.landerel.app.ui.screens.player.PlayerViewModel";

  static PlayerViewModel keepFieldType;
}
