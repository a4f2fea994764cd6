package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.CombinedM3uProfileMemberDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains CombinedM3uProfileMemberDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideCombinedM3uProfileMemberDaoFactory implements Factory<CombinedM3uProfileMemberDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideCombinedM3uProfileMemberDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public CombinedM3uProfileMemberDao get() {
    return provideCombinedM3uProfileMemberDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideCombinedM3uProfileMemberDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideCombinedM3uProfileMemberDaoFactory(dbProvider);
  }

  public static CombinedM3uProfileMemberDao provideCombinedM3uProfileMemberDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null CombinedM3uProfileMemberDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideCombinedM3uProfileMemberDao(db));
  }
}
