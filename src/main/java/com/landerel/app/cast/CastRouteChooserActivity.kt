package com.landerel.app.cast

import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint

/**
 * The cast route chooser. Only its place in the graph exists yet; nothing opens it.
 */
@AndroidEntryPoint(ComponentActivity::class)
class CastRouteChooserActivity : Hilt_CastRouteChooserActivity()
