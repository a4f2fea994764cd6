package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.CombinedM3uProfileDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains CombinedM3uProfileDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideCombinedM3uProfileDaoFactory implements Factory<CombinedM3uProfileDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideCombinedM3uProfileDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CombinedM3uProfileDao get() {
    return provideCombinedM3uProfileDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCombinedM3uProfileDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideCombinedM3uProfileDaoFactory(dbProvider);
  }

  public static CombinedM3uProfileDao provideCombinedM3uProfileDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null CombinedM3uProfileDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCombinedM3uProfileDao(db));
  }
}
