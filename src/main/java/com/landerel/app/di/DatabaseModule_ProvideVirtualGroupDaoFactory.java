package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.VirtualGroupDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains VirtualGroupDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideVirtualGroupDaoFactory implements Factory<VirtualGroupDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideVirtualGroupDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VirtualGroupDao get() {
    return provideVirtualGroupDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideVirtualGroupDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideVirtualGroupDaoFactory(dbProvider);
  }

  public static VirtualGroupDao provideVirtualGroupDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null VirtualGroupDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideVirtualGroupDao(db));
  }
}
