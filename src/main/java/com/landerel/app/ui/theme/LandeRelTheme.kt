package com.landerel.app.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The app's theme: the dark palette of Color.kt for Material3 components, and light text as the
 * content colour, so text outside any surface stays readable.
 */
@Composable
fun LandeRelTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = primary,
            secondary = secondary,
            background = surface,
            onBackground = onBackground,
            surface = surface,
            onSurface = onSurface,
            surfaceVariant = surfaceElevated,
            onSurfaceVariant = onSurfaceDim,
            error = errorColor,
            outline = divider,
        ),
    ) {
        CompositionLocalProvider(LocalContentColor provides onBackground, content = content)
    }
}
