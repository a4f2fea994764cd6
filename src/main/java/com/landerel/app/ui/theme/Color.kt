package com.landerel.app.ui.theme

import androidx.compose.ui.graphics.Color

// A dark palette for a TV seen from across the room: light text on dark surfaces, and a near-white
// focus border that stands apart from every surface and accent.

/** The screen background and the plainest surfaces. */
val surface = Color(0xFF11151C)

/** Cards, dialogs and raised panels. */
val surfaceElevated = Color(0xFF1A2029)

/** Rows and controls that must read against elevated panels. */
val surfaceHighlight = Color(0xFF242C38)

/** A focused control's container. */
val surfaceActive = Color(0xFF2E3A4A)

val primary = Color(0xFF3D8BEA)
val secondary = Color(0xFFF0B95B)
val accentSage = Color(0xFF8FBF9F)
val accentSlate = Color(0xFFC9D8EE)

val onBackground = Color(0xFFF2F4F7)
val onSurface = Color(0xFFE6EAF0)
val onSurfaceBright = Color(0xFFFFFFFF)

/** Secondary text; still readable on every surface above. */
val onSurfaceDim = Color(0xFFA4ADBA)

val errorColor = Color(0xFFFF6B6B)
val focusBorder = Color(0xFFF5F7FA)
val divider = Color(0xFF3A4452)
