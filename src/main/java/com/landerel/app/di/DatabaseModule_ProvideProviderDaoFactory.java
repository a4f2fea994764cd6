/*
 * Exposes the ProviderDao to Dagger. get obtains the LandeRelDatabase from its provider and
 * delegates to the provideProviderDao method on DatabaseModule's singleton INSTANCE, which returns
 * the DAO.
 */
package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.ProviderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideProviderDaoFactory implements Factory<ProviderDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideProviderDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProviderDao get() {
    return provideProviderDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideProviderDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideProviderDaoFactory(dbProvider);
  }

  public static ProviderDao provideProviderDao(LandeRelDatabase db) {
    // If the module method returns null, checkNotNullFromProvides throws, so consumers never
    // receive a null ProviderDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProviderDao(db));
  }
}
