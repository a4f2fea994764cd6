/*
 * Connects SeriesDetailViewModel to Hilt's view-model maps with two modules keyed by the same lazy
 * class key. One is an abstract binding that exposes the view model as a ViewModel, and the other
 * is a provider that adds true to the key set.
 */
package com.landerel.app.ui.screens.series;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SeriesDetailViewModel_HiltModules {
  private SeriesDetailViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Has no body, because Dagger supplies the mapping.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(SeriesDetailViewModel.class)
    public abstract ViewModel binds(SeriesDetailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(SeriesDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
