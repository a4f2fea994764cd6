/*
 * Builds the main PlayerEngine for Dagger. get resolves a Context and an OkHttpClient from the
 * stored providers and hands both to provideMainPlayerEngine, which forwards to NetworkModule's
 * singleton INSTANCE.
 */
package com.landerel.app.di;

import android.content.Context;

import com.landerel.player.PlayerEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideMainPlayerEngineFactory implements Factory<PlayerEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideMainPlayerEngineFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PlayerEngine get() {
    // The auxiliary-engine factory has identical inputs and result type. This one differs only by
    // calling provideMainPlayerEngine, so swapping the two calls would silently exchange the
    // engines.
    return provideMainPlayerEngine(contextProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideMainPlayerEngineFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideMainPlayerEngineFactory(contextProvider, okHttpClientProvider);
  }

  public static PlayerEngine provideMainPlayerEngine(Context context, OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws if the module method returns null, so a null PlayerEngine is
    // never handed to a dependent.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideMainPlayerEngine(context, okHttpClient));
  }
}
