/*
 * Supplies ManagedProviderBootstrapper objects to Dagger by combining four dependency providers.
 * The constructor and create only store the providers, and nothing is resolved until get runs. get
 * then asks each provider for a value and passes all four to newInstance in constructor order.
 * newInstance can also be called directly with dependencies that are already built, which skips
 * the providers entirely.
 */
package com.landerel.app.config;

import com.landerel.data.preferences.PreferencesRepository;
import com.landerel.domain.repository.CombinedM3uRepository;
import com.landerel.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ManagedProviderBootstrapper_Factory implements Factory<ManagedProviderBootstrapper> {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<CombinedM3uRepository> combinedM3uRepositoryProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<ManagedProviderConfigStore> configStoreProvider;

  public ManagedProviderBootstrapper_Factory(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<CombinedM3uRepository> combinedM3uRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<ManagedProviderConfigStore> configStoreProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.combinedM3uRepositoryProvider = combinedM3uRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.configStoreProvider = configStoreProvider;
  }

  @Override
  public ManagedProviderBootstrapper get() {
    // The providers are queried left to right on every call. Whether a dependency is shared
    // between bootstrappers or created anew depends on each provider's own binding, not on this
    // factory.
    return newInstance(providerRepositoryProvider.get(), combinedM3uRepositoryProvider.get(), preferencesRepositoryProvider.get(), configStoreProvider.get());
  }

  public static ManagedProviderBootstrapper_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<CombinedM3uRepository> combinedM3uRepositoryProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<ManagedProviderConfigStore> configStoreProvider) {
    return new ManagedProviderBootstrapper_Factory(providerRepositoryProvider, combinedM3uRepositoryProvider, preferencesRepositoryProvider, configStoreProvider);
  }

  public static ManagedProviderBootstrapper newInstance(
      ProviderRepository providerRepository, CombinedM3uRepository combinedM3uRepository,
      PreferencesRepository preferencesRepository, ManagedProviderConfigStore configStore) {
    // The argument order mirrors the ManagedProviderBootstrapper constructor. All four parameter
    // types are distinct, so reordering them here would fail to compile rather than wire the wrong
    // dependency.
    return new ManagedProviderBootstrapper(providerRepository, combinedM3uRepository, preferencesRepository, configStore);
  }
}
