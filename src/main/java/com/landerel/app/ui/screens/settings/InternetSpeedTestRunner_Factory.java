/*
 * Builds an InternetSpeedTestRunner from a Context and an OkHttpClient obtained through Dagger
 * providers. create() or the constructor only stores the providers. Each get() call reads both
 * providers and passes the results to newInstance, which calls the runner's constructor.
 */
package com.landerel.app.ui.screens.settings;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

import okhttp3.OkHttpClient;

public final class InternetSpeedTestRunner_Factory implements Factory<InternetSpeedTestRunner> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public InternetSpeedTestRunner_Factory(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public InternetSpeedTestRunner get() {
    // This factory keeps no instance between calls, so each get() constructs a new runner.
    return newInstance(contextProvider.get(), okHttpClientProvider.get());
  }

  public static InternetSpeedTestRunner_Factory create(Provider<Context> contextProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new InternetSpeedTestRunner_Factory(contextProvider, okHttpClientProvider);
  }

  /**
   * Static path that skips the providers, so a caller already holding both dependencies can build
   * a runner directly.
   */
  public static InternetSpeedTestRunner newInstance(Context context, OkHttpClient okHttpClient) {
    return new InternetSpeedTestRunner(context, okHttpClient);
  }
}
