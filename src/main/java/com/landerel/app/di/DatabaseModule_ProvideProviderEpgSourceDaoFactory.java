package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.ProviderEpgSourceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains ProviderEpgSourceDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideProviderEpgSourceDaoFactory implements Factory<ProviderEpgSourceDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideProviderEpgSourceDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ProviderEpgSourceDao get() {
    return provideProviderEpgSourceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideProviderEpgSourceDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideProviderEpgSourceDaoFactory(dbProvider);
  }

  public static ProviderEpgSourceDao provideProviderEpgSourceDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null ProviderEpgSourceDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideProviderEpgSourceDao(db));
  }
}
