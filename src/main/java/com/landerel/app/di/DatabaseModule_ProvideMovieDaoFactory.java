package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.MovieDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains MovieDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideMovieDaoFactory implements Factory<MovieDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideMovieDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MovieDao get() {
    return provideMovieDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideMovieDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideMovieDaoFactory(dbProvider);
  }

  public static MovieDao provideMovieDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null MovieDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMovieDao(db));
  }
}
