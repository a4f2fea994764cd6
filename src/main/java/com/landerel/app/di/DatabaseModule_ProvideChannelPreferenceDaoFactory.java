package com.landerel.app.di;

import com.landerel.data.local.LandeRelDatabase;
import com.landerel.data.local.dao.ChannelPreferenceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Obtains ChannelPreferenceDao from the database supplied by dbProvider, through DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideChannelPreferenceDaoFactory implements Factory<ChannelPreferenceDao> {
  private final Provider<LandeRelDatabase> dbProvider;

  public DatabaseModule_ProvideChannelPreferenceDaoFactory(Provider<LandeRelDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ChannelPreferenceDao get() {
    return provideChannelPreferenceDao(dbProvider.get());
  }

  public static DatabaseModule_ProvideChannelPreferenceDaoFactory create(
      Provider<LandeRelDatabase> dbProvider) {
    return new DatabaseModule_ProvideChannelPreferenceDaoFactory(dbProvider);
  }

  public static ChannelPreferenceDao provideChannelPreferenceDao(LandeRelDatabase db) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null ChannelPreferenceDao.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideChannelPreferenceDao(db));
  }
}
