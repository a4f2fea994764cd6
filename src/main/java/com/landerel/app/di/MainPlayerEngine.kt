package com.landerel.app.di

import javax.inject.Qualifier

/** The engine of the player screen. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainPlayerEngine
