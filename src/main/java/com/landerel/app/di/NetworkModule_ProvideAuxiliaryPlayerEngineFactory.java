/*
 * Builds the auxiliary PlayerEngine from a Context and an OkHttpClient, both resolved from
 * providers when get is called. The engine itself comes from
 * NetworkModule.INSTANCE.provideAuxiliaryPlayerEngine.
 */
package com.landerel.app.di;

import android.content.Context;

import com.landerel.player.PlayerEngine;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuxiliaryPlayerEngineFactory implements Factory<PlayerEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideAuxiliaryPlayerEngineFactory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PlayerEngine get() {
    // The main-engine factory takes the same input and result types. Only the module method called
    // here tells them apart, so the two factories must stay bound to their matching methods.
    return provideAuxiliaryPlayerEngine(contextProvider.get(), okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideAuxiliaryPlayerEngineFactory create(
      Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideAuxiliaryPlayerEngineFactory(contextProvider, okHttpClientProvider);
  }

  public static PlayerEngine provideAuxiliaryPlayerEngine(Context context,
      OkHttpClient okHttpClient) {
    // A null engine from the module method causes an exception here instead of a null PlayerEngine
    // being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuxiliaryPlayerEngine(context, okHttpClient));
  }
}
