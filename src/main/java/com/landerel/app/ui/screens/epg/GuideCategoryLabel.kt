/*
 * Draws one category name as a single padded, ellipsized line; selection changes only the font
 * weight, and a locked category gets the lock mark in front of its name.
 */
package com.landerel.app.ui.screens.epg

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.landerel.domain.model.Category

/** A category's name in the guide's rail; a locked one carries a lock mark. */
@Composable
fun GuideCategoryLabel(category: Category, isSelected: Boolean, isLocked: Boolean) {
    // isLocked is taken as given; isGuideCategoryLocked in this package computes such a flag from
    // the adult and protected flags and the parental level.
    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = if (isLocked) "\uD83D\uDD12 ${category.name}" else category.name,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
