/*
 * Hilt module in the singleton component that tells Dagger which concrete class answers each
 * request for a domain repository interface, so consumers depend on the interface while the
 * data-layer implementation is built from the graph. Each abstract method has no body: Dagger
 * takes its parameter type as the source and its return type as the bound key. A @Binds method
 * adds no scope of its own, so each instance's lifetime follows however the implementation class
 * itself is bound.
 */
package com.landerel.app.di

import com.landerel.data.repository.ChannelRepositoryImpl
import com.landerel.data.repository.CombinedM3uRepositoryImpl
import com.landerel.data.repository.EpgRepositoryImpl
import com.landerel.data.repository.ExternalRatingsRepositoryImpl
import com.landerel.data.repository.FavoriteRepositoryImpl
import com.landerel.data.repository.MovieRepositoryImpl
import com.landerel.data.repository.PlaybackHistoryRepositoryImpl
import com.landerel.data.repository.ProviderRepositoryImpl
import com.landerel.data.repository.SeriesRepositoryImpl
import com.landerel.data.sync.ProviderSyncStateReaderImpl
import com.landerel.domain.repository.ChannelRepository
import com.landerel.domain.repository.CombinedM3uRepository
import com.landerel.domain.repository.EpgRepository
import com.landerel.domain.repository.ExternalRatingsRepository
import com.landerel.domain.repository.FavoriteRepository
import com.landerel.domain.repository.MovieRepository
import com.landerel.domain.repository.PlaybackHistoryRepository
import com.landerel.domain.repository.ProviderRepository
import com.landerel.domain.repository.ProviderSyncStateReader
import com.landerel.domain.repository.SeriesRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Binds each repository interface to its implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
    /**
     * The parameter type must be assignable to the return type or Dagger fails the build, and
     * binding the same interface twice in this component is also a build error.
     */
    @Binds
    abstract fun bindProviderRepository(impl: ProviderRepositoryImpl): ProviderRepository

    @Binds
    abstract fun bindChannelRepository(impl: ChannelRepositoryImpl): ChannelRepository

    @Binds
    abstract fun bindMovieRepository(impl: MovieRepositoryImpl): MovieRepository

    @Binds
    abstract fun bindSeriesRepository(impl: SeriesRepositoryImpl): SeriesRepository

    @Binds
    abstract fun bindFavoriteRepository(impl: FavoriteRepositoryImpl): FavoriteRepository

    @Binds
    abstract fun bindPlaybackHistoryRepository(impl: PlaybackHistoryRepositoryImpl): PlaybackHistoryRepository

    @Binds
    abstract fun bindCombinedM3uRepository(impl: CombinedM3uRepositoryImpl): CombinedM3uRepository

    @Binds
    abstract fun bindExternalRatingsRepository(impl: ExternalRatingsRepositoryImpl): ExternalRatingsRepository

    @Binds
    abstract fun bindEpgRepository(impl: EpgRepositoryImpl): EpgRepository

    /**
     * The one binding whose implementation lives in the data sync package rather than the
     * repository package; it is requested as ProviderSyncStateReader just like the repositories.
     */
    @Binds
    abstract fun bindProviderSyncStateReader(impl: ProviderSyncStateReaderImpl): ProviderSyncStateReader
}
