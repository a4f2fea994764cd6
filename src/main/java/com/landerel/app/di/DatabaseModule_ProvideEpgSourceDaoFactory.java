package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.EpgSourceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains EpgSourceDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideEpgSourceDaoFactory implements Factory<EpgSourceDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideEpgSourceDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EpgSourceDao get() {
    return provideEpgSourceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEpgSourceDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideEpgSourceDaoFactory(dbProvider);
  }

  public static EpgSourceDao provideEpgSourceDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null EpgSourceDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEpgSourceDao(db));
  }
}
