package com.landerel.app.ui.design

import androidx.compose.ui.unit.dp

/** How focus is drawn on shared surfaces. */
object FocusSpec {
    val borderWidth = 3.dp
}
