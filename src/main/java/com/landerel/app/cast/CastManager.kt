package com.landerel.app.cast

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Casting to a receiver. Only its place in the graph exists yet: nothing reaches its members.
 */
class CastManager @Inject constructor(
    @ApplicationContext private val context: Context
)
