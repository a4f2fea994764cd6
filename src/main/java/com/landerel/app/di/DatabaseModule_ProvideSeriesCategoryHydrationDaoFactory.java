package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.SeriesCategoryHydrationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains SeriesCategoryHydrationDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideSeriesCategoryHydrationDaoFactory implements Factory<SeriesCategoryHydrationDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideSeriesCategoryHydrationDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SeriesCategoryHydrationDao get() {
    return provideSeriesCategoryHydrationDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideSeriesCategoryHydrationDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideSeriesCategoryHydrationDaoFactory(dbProvider);
  }

  public static SeriesCategoryHydrationDao provideSeriesCategoryHydrationDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null SeriesCategoryHydrationDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideSeriesCategoryHydrationDao(db));
  }
}
