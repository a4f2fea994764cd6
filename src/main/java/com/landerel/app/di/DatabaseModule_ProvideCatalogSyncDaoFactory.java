package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.CatalogSyncDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains CatalogSyncDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideCatalogSyncDaoFactory implements Factory<CatalogSyncDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideCatalogSyncDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CatalogSyncDao get() {
    return provideCatalogSyncDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCatalogSyncDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideCatalogSyncDaoFactory(dbProvider);
  }

  public static CatalogSyncDao provideCatalogSyncDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null CatalogSyncDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCatalogSyncDao(db));
  }
}
