/*
 * Exposes the RecordingStorageDao to Dagger. get fetches the LandeRelDatabase through dbProvider
 * and passes it to the static provideRecordingStorageDao, which forwards to DatabaseModule's
 * singleton INSTANCE.
 */
package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.RecordingStorageDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRecordingStorageDaoFactory implements Factory<RecordingStorageDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideRecordingStorageDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RecordingStorageDao get() {
    return provideRecordingStorageDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideRecordingStorageDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideRecordingStorageDaoFactory(dbProvider);
  }

  public static RecordingStorageDao provideRecordingStorageDao(LandeRelDatabase db) {
    // checkNotNullFromProvides rejects a null DAO from the module method, so a null reference
    // never reaches a dependent.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecordingStorageDao(db));
  }
}
