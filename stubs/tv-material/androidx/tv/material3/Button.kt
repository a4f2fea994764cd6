// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A pill-shaped button: a clickable surface (see [Surface]) whose content is a centred row in the
 * label text style. A disabled button keeps its focus but ignores clicks and takes the disabled
 * colours.
 */
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    scale: ButtonScale = ButtonDefaults.scale(),
    colors: ButtonColors = ButtonDefaults.colors(),
    border: ButtonBorder = ButtonDefaults.border(),
    content: @Composable RowScope.() -> Unit,
) {
    InteractiveSurface(
        onClick = onClick, modifier = modifier, enabled = enabled, selected = false,
        shape = RoundedCornerShape(percent = 50), colors = colors.colors,
        focusedScale = scale.focusedScale,
        border = border.border, focusedBorder = border.focusedBorder,
    ) {
        CompositionLocalProvider(LocalTextStyle provides MaterialTheme.typography.labelLarge) {
            Row(
                Modifier
                    .defaultMinSize(minWidth = 58.dp, minHeight = 40.dp)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
        }
    }
}
