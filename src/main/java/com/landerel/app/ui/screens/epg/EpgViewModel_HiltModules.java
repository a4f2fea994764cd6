package com.landerel.app.ui.screens.epg;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EpgViewModel_HiltModules {
  private EpgViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts EpgViewModel into the ViewModel map that Hilt's factory reads, under its class key.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(EpgViewModel.class)
    public abstract ViewModel binds(EpgViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the same key in the key set; the value is always true.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(EpgViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
