/*
 * Builds ProviderSetupViewModel for Dagger. The factory holds providers for ProviderRepository and
 * ManagedProviderBootstrapper, and get takes one value from each and hands both to newInstance,
 * which calls the view-model constructor.
 */
package com.landerel.app.ui.screens.provider;

import com.landerel.app.config.ManagedProviderBootstrapper;
import com.landerel.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderSetupViewModel_Factory implements Factory<ProviderSetupViewModel> {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider;

  public ProviderSetupViewModel_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.managedProviderBootstrapperProvider = managedProviderBootstrapperProvider;
  }

  @Override
  public ProviderSetupViewModel get() {
    // Each call constructs a new view model, and the repository provider is read before the
    // bootstrapper provider.
    return newInstance(providerRepositoryProvider.get(), managedProviderBootstrapperProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static ProviderSetupViewModel_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    return new ProviderSetupViewModel_Factory(providerRepositoryProvider, managedProviderBootstrapperProvider);
  }

  /**
   * Builds the view model directly from already-resolved dependencies, bypassing the providers.
   */
  public static ProviderSetupViewModel newInstance(ProviderRepository providerRepository,
      ManagedProviderBootstrapper managedProviderBootstrapper) {
    return new ProviderSetupViewModel(providerRepository, managedProviderBootstrapper);
  }
}
