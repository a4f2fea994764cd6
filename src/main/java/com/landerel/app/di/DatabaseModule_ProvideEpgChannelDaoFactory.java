package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.EpgChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains EpgChannelDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideEpgChannelDaoFactory implements Factory<EpgChannelDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideEpgChannelDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EpgChannelDao get() {
    return provideEpgChannelDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEpgChannelDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideEpgChannelDaoFactory(dbProvider);
  }

  public static EpgChannelDao provideEpgChannelDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null EpgChannelDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEpgChannelDao(db));
  }
}
