/*
 * Fills LandeRelApp's preferences repository, release checker and managed-provider bootstrapper
 * fields from three Dagger providers. The constructor, or create, only stores the providers.
 * injectMembers then calls get on each one and hands the result to the matching static setter.
 * Each static setter can also be called on its own to set one field.
 */
package com.landerel.app;

import com.landerel.app.config.ManagedProviderBootstrapper;
import com.landerel.app.update.GitHubReleaseChecker;
import com.landerel.data.preferences.PreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Assigns the three fields directly, so LandeRelApp must keep them non-private and in this package.
 */
public final class LandeRelApp_MembersInjector implements MembersInjector<LandeRelApp> {
  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  private final Provider<GitHubReleaseChecker> gitHubReleaseCheckerProvider;

  private final Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider;

  /**
   * Keeps the providers without calling them, so no dependency is built until injectMembers runs.
   */
  public LandeRelApp_MembersInjector(Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<GitHubReleaseChecker> gitHubReleaseCheckerProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.gitHubReleaseCheckerProvider = gitHubReleaseCheckerProvider;
    this.managedProviderBootstrapperProvider = managedProviderBootstrapperProvider;
  }

  /**
   * Static factory with the same arguments as the constructor, returned under the MembersInjector
   * interface.
   */
  public static MembersInjector<LandeRelApp> create(
      Provider<PreferencesRepository> preferencesRepositoryProvider,
      Provider<GitHubReleaseChecker> gitHubReleaseCheckerProvider,
      Provider<ManagedProviderBootstrapper> managedProviderBootstrapperProvider) {
    return new LandeRelApp_MembersInjector(preferencesRepositoryProvider, gitHubReleaseCheckerProvider, managedProviderBootstrapperProvider);
  }

  @Override
  public void injectMembers(LandeRelApp instance) {
    // Fields are set in the order repository, checker, bootstrapper; if a get throws, the fields
    // after it stay unset.
    injectPreferencesRepository(instance, preferencesRepositoryProvider.get());
    injectGitHubReleaseChecker(instance, gitHubReleaseCheckerProvider.get());
    injectManagedProviderBootstrapper(instance, managedProviderBootstrapperProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null argument leaves the field null.
   */
  public static void injectPreferencesRepository(LandeRelApp instance,
      PreferencesRepository preferencesRepository) {
    instance.preferencesRepository = preferencesRepository;
  }

  public static void injectGitHubReleaseChecker(LandeRelApp instance,
      GitHubReleaseChecker gitHubReleaseChecker) {
    instance.gitHubReleaseChecker = gitHubReleaseChecker;
  }

  public static void injectManagedProviderBootstrapper(LandeRelApp instance,
      ManagedProviderBootstrapper managedProviderBootstrapper) {
    instance.managedProviderBootstrapper = managedProviderBootstrapper;
  }
}
