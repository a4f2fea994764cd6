package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.EpgProgrammeDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains EpgProgrammeDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideEpgProgrammeDaoFactory implements Factory<EpgProgrammeDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideEpgProgrammeDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public EpgProgrammeDao get() {
    return provideEpgProgrammeDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideEpgProgrammeDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideEpgProgrammeDaoFactory(dbProvider);
  }

  public static EpgProgrammeDao provideEpgProgrammeDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null EpgProgrammeDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideEpgProgrammeDao(db));
  }
}
