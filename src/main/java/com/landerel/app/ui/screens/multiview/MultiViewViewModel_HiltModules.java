/*
 * Registers MultiViewViewModel with Hilt's view-model maps through two Dagger modules, both keyed
 * lazily by the same class. BindsModule contributes the view model itself, and KeyModule
 * contributes a flag into the key set.
 */
package com.landerel.app.ui.screens.multiview;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MultiViewViewModel_HiltModules {
  private MultiViewViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected view model under its ViewModel supertype, so no method body is needed.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(MultiViewViewModel.class)
    public abstract ViewModel binds(MultiViewViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(MultiViewViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
