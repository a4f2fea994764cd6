/*
 * Creates SearchContent use cases from three repositories, for channels, movies and series, each
 * held behind its own provider. Calling get() pulls one instance from each provider and passes
 * them in order to newInstance, which calls the constructor; create() wraps the three providers in
 * a new factory.
 */
package com.landerel.domain.usecase;

import com.landerel.domain.repository.ChannelRepository;
import com.landerel.domain.repository.MovieRepository;
import com.landerel.domain.repository.SeriesRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchContent_Factory implements Factory<SearchContent> {
  private final Provider<ChannelRepository> channelRepositoryProvider;

  private final Provider<MovieRepository> movieRepositoryProvider;

  private final Provider<SeriesRepository> seriesRepositoryProvider;

  public SearchContent_Factory(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    this.channelRepositoryProvider = channelRepositoryProvider;
    this.movieRepositoryProvider = movieRepositoryProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
  }

  @Override
  public SearchContent get() {
    // Arguments go in channel, movie, series order to match newInstance's parameters, and each
    // call yields a new SearchContent.
    return newInstance(channelRepositoryProvider.get(), movieRepositoryProvider.get(), seriesRepositoryProvider.get());
  }

  public static SearchContent_Factory create(Provider<ChannelRepository> channelRepositoryProvider,
      Provider<MovieRepository> movieRepositoryProvider,
      Provider<SeriesRepository> seriesRepositoryProvider) {
    return new SearchContent_Factory(channelRepositoryProvider, movieRepositoryProvider, seriesRepositoryProvider);
  }

  /**
   * Being static, this lets callers that already hold concrete repositories build a SearchContent
   * without any provider.
   */
  public static SearchContent newInstance(ChannelRepository channelRepository,
      MovieRepository movieRepository, SeriesRepository seriesRepository) {
    return new SearchContent(channelRepository, movieRepository, seriesRepository);
  }
}
