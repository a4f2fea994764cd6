package com.landerel.app.ui.components

import androidx.compose.runtime.Composable
import androidx.tv.material3.Border
import androidx.tv.material3.SelectableSurfaceBorder
import androidx.tv.material3.SelectableSurfaceDefaults

/** A selectable surface's border: [focusedBorder] while focused, [inactiveBorder] otherwise. */
@Composable
fun tvSurfaceFocusBorder(focusedBorder: Border, inactiveBorder: Border): SelectableSurfaceBorder =
    SelectableSurfaceDefaults.border(border = inactiveBorder, focusedBorder = focusedBorder)
