package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.MovieCategoryHydrationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains MovieCategoryHydrationDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideMovieCategoryHydrationDaoFactory implements Factory<MovieCategoryHydrationDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideMovieCategoryHydrationDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public MovieCategoryHydrationDao get() {
    return provideMovieCategoryHydrationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideMovieCategoryHydrationDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideMovieCategoryHydrationDaoFactory(dbProvider);
  }

  public static MovieCategoryHydrationDao provideMovieCategoryHydrationDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null MovieCategoryHydrationDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideMovieCategoryHydrationDao(db));
  }
}
