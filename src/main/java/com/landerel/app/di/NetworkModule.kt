package com.landerel.app.di

import android.content.Context
import com.landerel.player.Media3PlayerEngine
import com.landerel.player.PlayerEngine
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

/**
 * The one HTTP client of the app (provider API, playlists, guides, streams), and the player engines
 * that stream through it: a new engine on every request.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

    @Provides
    @MainPlayerEngine
    fun provideMainPlayerEngine(@ApplicationContext context: Context, okHttpClient: OkHttpClient): PlayerEngine =
        Media3PlayerEngine(context, okHttpClient)

    @Provides
    @AuxiliaryPlayerEngine
    fun provideAuxiliaryPlayerEngine(@ApplicationContext context: Context, okHttpClient: OkHttpClient): PlayerEngine =
        Media3PlayerEngine(context, okHttpClient)
}
