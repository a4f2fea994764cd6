/*
 * Builds a PreferencesRepository from a Context and a ChannelPreferenceDao obtained through Dagger
 * providers. create() stores the providers, and get() resolves both on every call and hands them
 * to newInstance. newInstance calls the constructor, so callers holding both dependencies can skip
 * the providers.
 */
package com.landerel.data.preferences;

import android.content.Context;

import com.landerel.data.local.dao.ChannelPreferenceDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PreferencesRepository_Factory implements Factory<PreferencesRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<ChannelPreferenceDao> channelPreferenceDaoProvider;

  public PreferencesRepository_Factory(Provider<Context> contextProvider,
      Provider<ChannelPreferenceDao> channelPreferenceDaoProvider) {
    this.contextProvider = contextProvider;
    this.channelPreferenceDaoProvider = channelPreferenceDaoProvider;
  }

  @Override
  public PreferencesRepository get() {
    // Nothing is cached in this factory, so each get() call constructs a new repository.
    return newInstance(contextProvider.get(), channelPreferenceDaoProvider.get());
  }

  public static PreferencesRepository_Factory create(Provider<Context> contextProvider,
      Provider<ChannelPreferenceDao> channelPreferenceDaoProvider) {
    return new PreferencesRepository_Factory(contextProvider, channelPreferenceDaoProvider);
  }

  public static PreferencesRepository newInstance(Context context,
      ChannelPreferenceDao channelPreferenceDao) {
    return new PreferencesRepository(context, channelPreferenceDao);
  }
}
