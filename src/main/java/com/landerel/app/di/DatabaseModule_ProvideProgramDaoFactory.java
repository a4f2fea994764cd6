package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.ProgramDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains ProgramDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideProgramDaoFactory implements Factory<ProgramDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideProgramDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProgramDao get() {
    return provideProgramDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideProgramDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideProgramDaoFactory(dbProvider);
  }

  public static ProgramDao provideProgramDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null ProgramDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProgramDao(db));
  }
}
