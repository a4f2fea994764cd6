/*
 * Produces Media3PlayerEngine instances for Dagger from an Android Context and an OkHttpClient,
 * each kept behind a provider. get() resolves both and forwards them to newInstance, which calls
 * the engine's constructor.
 */
package com.landerel.player;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class Media3PlayerEngine_Factory implements Factory<Media3PlayerEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public Media3PlayerEngine_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public Media3PlayerEngine get() {
    // Both dependencies are fetched on each call, so every get() returns a new engine built from
    // whatever the providers return at that moment.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static Media3PlayerEngine_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new Media3PlayerEngine_Factory(contextProvider, okHttpClientProvider);
  }

  public static Media3PlayerEngine newInstance(Context context, OkHttpClient okHttpClient) {
    return new Media3PlayerEngine(context, okHttpClient);
  }
}
