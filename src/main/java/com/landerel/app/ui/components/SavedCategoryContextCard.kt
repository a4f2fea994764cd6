/*
 * Renders a full-width card that shows which saved category is active, how many items it holds,
 * and two actions for it. A weighted text column on the left takes the width that the button row
 * on the right leaves over. Each button gets its callback twice: once as the TV Button's onClick
 * and once through mouseClickable. The composable keeps no state of its own; everything comes from
 * its parameters and the theme colors.
 */
package com.landerel.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Surface
import androidx.tv.material3.SurfaceDefaults
import androidx.tv.material3.Text
import androidx.tv.material3.Button
import com.landerel.app.R
import com.landerel.app.ui.design.FocusSpec
import com.landerel.app.ui.interaction.mouseClickable
import com.landerel.app.ui.theme.focusBorder
import com.landerel.app.ui.theme.onSurface
import com.landerel.app.ui.theme.onSurfaceDim
import com.landerel.app.ui.theme.primary
import com.landerel.app.ui.theme.surfaceElevated

/**
 * itemCount is used only as a format argument to the summary string resource, so that resource
 * decides the wording for zero or plural counts. modifier goes to the outer Surface, which always
 * fills the width.
 */
@Composable
fun SavedCategoryContextCard(
    categoryName: String,
    itemCount: Int,
    onManageClick: () -> Unit,
    onBrowseAllClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        colors = SurfaceDefaults.colors(containerColor = surfaceElevated),
    ) {
        // The gradient is drawn inside the Surface's rounded shape and fades primary from 10% to
        // 2% opacity, left to right, over the elevated container color. background comes before
        // padding, so the tint also covers the 18dp and 14dp padded area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            primary.copy(alpha = 0.10f),
                            primary.copy(alpha = 0.02f),
                        ),
                    ),
                )
                .padding(horizontal = 18.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the column the width the buttons do not need, so a long category
            // name is cut off with an ellipsis instead of pushing the buttons off the card.
            // Because the parent row uses Alignment.Top, the button row lines up with the top of
            // the text.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    text = stringResource(R.string.library_saved_active_title),
                    style = MaterialTheme.typography.labelSmall,
                    color = primary,
                )
                // A single line with an ellipsis keeps the name to one row whatever its length.
                Text(
                    text = categoryName,
                    style = MaterialTheme.typography.titleMedium,
                    color = onSurface,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = stringResource(R.string.library_saved_active_summary, itemCount),
                    style = MaterialTheme.typography.bodySmall,
                    color = onSurfaceDim,
                    maxLines = 1,
                )
                // This spacer adds 2dp to the 4dp spacedBy gap, so the hint sits 6dp below the
                // summary.
                Spacer(Modifier.height(2.dp))
                Text(
                    text = stringResource(R.string.library_saved_manage_hint),
                    style = MaterialTheme.typography.labelSmall,
                    color = onSurfaceDim,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The same onManageClick lambda goes to both onClick and mouseClickable. When
                // focused, the button scales to 106%, becomes fully opaque primary with white
                // content, and draws a border of FocusSpec.borderWidth in focusBorder.
                Button(
                    onClick = onManageClick,
                    modifier = Modifier.mouseClickable(onClick = onManageClick),
                    scale = ButtonDefaults.scale(focusedScale = 1.06f),
                    colors = ButtonDefaults.colors(
                        containerColor = primary.copy(alpha = 0.92f),
                        focusedContainerColor = primary,
                        focusedContentColor = Color.White,
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = BorderStroke(FocusSpec.borderWidth, focusBorder),
                        ),
                    ),
                ) { Text(stringResource(R.string.library_saved_manage_action)) }
                // This is the secondary style. The container is surfaceElevated at 78% opacity and
                // turns opaque on focus, while the content stays onSurface in both states. It uses
                // the same focus scale and border as the manage button so the two buttons react to
                // focus alike.
                Button(
                    onClick = onBrowseAllClick,
                    modifier = Modifier.mouseClickable(onClick = onBrowseAllClick),
                    scale = ButtonDefaults.scale(focusedScale = 1.06f),
                    colors = ButtonDefaults.colors(
                        containerColor = surfaceElevated.copy(alpha = 0.78f),
                        contentColor = onSurface,
                        focusedContainerColor = surfaceElevated,
                        focusedContentColor = onSurface,
                    ),
                    border = ButtonDefaults.border(
                        focusedBorder = Border(
                            border = BorderStroke(FocusSpec.borderWidth, focusBorder),
                        ),
                    ),
                ) { Text(stringResource(R.string.library_browse_all)) }
            }
        }
    }
}
