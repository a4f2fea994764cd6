package com.landerel.app.di;

import android.content.Context;

import com.landerel.data.local.LandeRelDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds LandeRelDatabase from the application context supplied by contextProvider, through
 * DatabaseModule's INSTANCE.
 */
public final class DatabaseModule_ProvideDatabaseFactory implements Factory<LandeRelDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LandeRelDatabase get() {
    return provideDatabase(contextProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(contextProvider);
  }

  public static LandeRelDatabase provideDatabase(Context context) {
    // Throws NullPointerException if the module method returns null, so consumers never receive a
    // null LandeRelDatabase.
    return Preconditions.checkNotNullFromProvides(DatabaseModule.INSTANCE.provideDatabase(context));
  }
}
