package com.landerel.app.di

import javax.inject.Qualifier

/** An engine for the home preview or a multi-view slot, apart from the player screen's. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuxiliaryPlayerEngine
