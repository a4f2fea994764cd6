/*
 * Registers SeriesViewModel with Hilt. BindsModule places the view model in the HiltViewModelMap
 * multibinding, and KeyModule places a true flag in the key-set multibinding, both under the
 * SeriesViewModel lazy class key.
 */
package com.landerel.app.ui.screens.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeriesViewModel_HiltModules {
  private SeriesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected view model to its ViewModel supertype.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SeriesViewModel.class)
    public abstract ViewModel binds(SeriesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns true unconditionally.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SeriesViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
