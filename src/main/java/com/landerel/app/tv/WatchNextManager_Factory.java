/*
 * Creates WatchNextManager objects from a Context provider and a PlaybackHistoryRepository
 * provider. get resolves both dependencies when it is called and passes them to newInstance, which
 * invokes the constructor, so each get call builds a new manager.
 */
package com.landerel.app.tv;

import android.content.Context;

import com.landerel.domain.repository.PlaybackHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class WatchNextManager_Factory implements Factory<WatchNextManager> {
  private final Provider<Context> contextProvider;

  private final Provider<PlaybackHistoryRepository> playbackHistoryRepositoryProvider;

  public WatchNextManager_Factory(Provider<Context> contextProvider,
      Provider<PlaybackHistoryRepository> playbackHistoryRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.playbackHistoryRepositoryProvider = playbackHistoryRepositoryProvider;
  }

  @Override
  public WatchNextManager get() {
    // Both providers are queried on every get call. Whether the repository instance is shared
    // across managers depends on that provider's binding, not on this factory.
    return newInstance(contextProvider.get(), playbackHistoryRepositoryProvider.get());
  }

  public static WatchNextManager_Factory create(Provider<Context> contextProvider,
      Provider<PlaybackHistoryRepository> playbackHistoryRepositoryProvider) {
    return new WatchNextManager_Factory(contextProvider, playbackHistoryRepositoryProvider);
  }

  public static WatchNextManager newInstance(Context context,
      PlaybackHistoryRepository playbackHistoryRepository) {
    // The argument order matches the WatchNextManager constructor, with the Context first and the
    // repository second.
    return new WatchNextManager(context, playbackHistoryRepository);
  }
}
