// Stand-in for androidx.tv:tv-material, which the package registry does not serve: it holds only
// the members this app calls, built on Compose foundation and material3.
package androidx.tv.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme

/**
 * The theme values callers read: TV Material's defaults, a dark colour scheme and the M3 type scale.
 */
object MaterialTheme {
    val colorScheme: ColorScheme = darkColorScheme()
    val typography: Typography = Typography()
}
