/*
 * Builds WelcomeViewModel instances from a ProviderRepository and a ManagedProviderBootstrapper,
 * both reached through Dagger providers. create() wraps the two providers in a factory. Each get()
 * then pulls current values from both and passes them to newInstance, which calls the constructor
 * directly.
 */
package com.landerel.app.ui.screens.welcome;

import com.landerel.app.config.ManagedProviderBootstrapper;
import com.landerel.domain.repository.ProviderRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WelcomeViewModel_Factory implements Factory<WelcomeViewModel> {
  private final Provider<ProviderRepository> providerRepositoryProvider;

  private final Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider;

  public WelcomeViewModel_Factory(Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    this.providerRepositoryProvider = providerRepositoryProvider;
    this.managedProviderBootstrapperProvider = managedProviderBootstrapperProvider;
  }

  @Override
  public WelcomeViewModel get() {
    // The providers are read on every call and the result is not cached, so each get() yields a
    // new WelcomeViewModel.
    return newInstance(providerRepositoryProvider.get(), managedProviderBootstrapperProvider.get());
  }

  public static WelcomeViewModel_Factory create(
      Provider<ProviderRepository> providerRepositoryProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    return new WelcomeViewModel_Factory(providerRepositoryProvider, managedProviderBootstrapperProvider);
  }

  public static WelcomeViewModel newInstance(ProviderRepository providerRepository,
      ManagedProviderBootstrapper managedProviderBootstrapper) {
    return new WelcomeViewModel(providerRepository, managedProviderBootstrapper);
  }
}
