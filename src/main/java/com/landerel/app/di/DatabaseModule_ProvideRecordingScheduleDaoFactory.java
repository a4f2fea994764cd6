/*
 * Exposes the RecordingScheduleDao to Dagger. Each get call resolves the database from dbProvider
 * first and then asks DatabaseModule.INSTANCE for the DAO, so the database is always obtained
 * before the DAO is requested.
 */
package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.RecordingScheduleDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideRecordingScheduleDaoFactory implements Factory<RecordingScheduleDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideRecordingScheduleDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public RecordingScheduleDao get() {
    return provideRecordingScheduleDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideRecordingScheduleDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideRecordingScheduleDaoFactory(dbProvider);
  }

  public static RecordingScheduleDao provideRecordingScheduleDao(LandeRelDatabase db) {
    // A null result from provideRecordingScheduleDao fails here with an exception instead of being
    // injected into dependents.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideRecordingScheduleDao(db));
  }
}
