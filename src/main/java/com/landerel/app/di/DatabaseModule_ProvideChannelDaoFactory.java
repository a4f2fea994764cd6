package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.ChannelDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains ChannelDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideChannelDaoFactory implements Factory<ChannelDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideChannelDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelDao get() {
    return provideChannelDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideChannelDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideChannelDaoFactory(dbProvider);
  }

  public static ChannelDao provideChannelDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null ChannelDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelDao(db));
  }
}
