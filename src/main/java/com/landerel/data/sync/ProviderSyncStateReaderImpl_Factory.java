/*
 * Builds ProviderSyncStateReaderImpl instances for Dagger. The factory holds a SyncManager
 * provider, and each get() call asks that provider for a SyncManager and passes it to the
 * constructor through newInstance.
 */
package com.landerel.data.sync;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProviderSyncStateReaderImpl_Factory implements Factory<ProviderSyncStateReaderImpl> {
  private final Provider<SyncManager> syncManagerProvider;

  public ProviderSyncStateReaderImpl_Factory(Provider<SyncManager> syncManagerProvider) {
    this.syncManagerProvider = syncManagerProvider;
  }

  @Override
  public ProviderSyncStateReaderImpl get() {
    // The SyncManager is fetched when get() is called, not when the factory is built.
    return newInstance(syncManagerProvider.get());
  }

  public static ProviderSyncStateReaderImpl_Factory create(
      Provider<SyncManager> syncManagerProvider) {
    return new ProviderSyncStateReaderImpl_Factory(syncManagerProvider);
  }

  public static ProviderSyncStateReaderImpl newInstance(SyncManager syncManager) {
    return new ProviderSyncStateReaderImpl(syncManager);
  }
}
