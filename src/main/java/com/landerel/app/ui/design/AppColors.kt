package com.landerel.app.ui.design

import androidx.compose.ui.graphics.Color

/** Named colours of the shared design: surfaces, text levels, brand, states and focus. */
object AppColors {
    val canvas = Color(0xFF0B0E13)
    val surface = Color(0xFF11151C)
    val surfaceElevated = Color(0xFF1A2029)
    val surfaceEmphasis = Color(0xFF2A3340)

    val textPrimary = Color(0xFFF2F4F7)
    val textSecondary = Color(0xFFB6BFCC)
    val textTertiary = Color(0xFF8893A3)

    val brand = Color(0xFF3D8BEA)
    val brandMuted = Color(0xFF1E4A80)
    val brandStrong = Color(0xFF6AA6F8)

    val success = Color(0xFF5BC98B)
    val warning = Color(0xFFF2B84B)
    val outline = Color(0xFF3A4452)

    /** The focus border: near white, distinct from brand, success and warning. */
    val focus = Color(0xFFF5F7FA)
}
