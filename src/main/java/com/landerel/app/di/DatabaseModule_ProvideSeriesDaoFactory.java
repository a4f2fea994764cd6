package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.SeriesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains SeriesDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideSeriesDaoFactory implements Factory<SeriesDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideSeriesDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SeriesDao get() {
    return provideSeriesDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSeriesDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideSeriesDaoFactory(dbProvider);
  }

  public static SeriesDao provideSeriesDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null SeriesDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSeriesDao(db));
  }
}
