/*
 * Registers ParentalControlGroupViewModel with Hilt through two Dagger modules that share one
 * class key. BindsModule maps that key to the view model, and KeyModule marks the same key in the
 * key set with a constant true.
 */
package com.landerel.app.ui.screens.settings.parental;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ParentalControlGroupViewModel_HiltModules {
  private ParentalControlGroupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(ParentalControlGroupViewModel.class)
    public abstract ViewModel binds(ParentalControlGroupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(ParentalControlGroupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
