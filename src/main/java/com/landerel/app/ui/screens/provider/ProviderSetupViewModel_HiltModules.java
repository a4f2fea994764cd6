/*
 * Registers ProviderSetupViewModel with Hilt through two Dagger modules sharing one lazy class
 * key. BindsModule contributes the view model to the map marked HiltViewModelMap, and KeyModule
 * contributes a flag to the map marked HiltViewModelMap.KeySet.
 */
package com.landerel.app.ui.screens.provider;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProviderSetupViewModel_HiltModules {
  /**
   * The private constructor means the outer class only groups the two modules.
   */
  private ProviderSetupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ProviderSetupViewModel.class)
    public abstract ViewModel binds(ProviderSetupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ProviderSetupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
