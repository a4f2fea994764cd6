package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.CategoryDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains CategoryDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideCategoryDaoFactory implements Factory<CategoryDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideCategoryDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CategoryDao get() {
    return provideCategoryDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCategoryDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideCategoryDaoFactory(dbProvider);
  }

  public static CategoryDao provideCategoryDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null CategoryDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCategoryDao(db));
  }
}
