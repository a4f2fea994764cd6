package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.PlaybackHistoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains PlaybackHistoryDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvidePlaybackHistoryDaoFactory implements Factory<PlaybackHistoryDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvidePlaybackHistoryDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public PlaybackHistoryDao get() {
    return providePlaybackHistoryDao(dbProvider.get());
  }

  public static DatabaseModule_ProvidePlaybackHistoryDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvidePlaybackHistoryDaoFactory(dbProvider);
  }

  public static PlaybackHistoryDao providePlaybackHistoryDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null PlaybackHistoryDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.providePlaybackHistoryDao(db));
  }
}
