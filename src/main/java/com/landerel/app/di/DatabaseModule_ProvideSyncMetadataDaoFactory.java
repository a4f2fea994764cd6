package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.SyncMetadataDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains SyncMetadataDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideSyncMetadataDaoFactory implements Factory<SyncMetadataDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideSyncMetadataDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SyncMetadataDao get() {
    return provideSyncMetadataDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSyncMetadataDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideSyncMetadataDaoFactory(dbProvider);
  }

  public static SyncMetadataDao provideSyncMetadataDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null SyncMetadataDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSyncMetadataDao(db));
  }
}
