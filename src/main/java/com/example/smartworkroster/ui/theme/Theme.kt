/*
 * Builds a light and a dark Material 3 color scheme from the brand colors in Color.kt. It then
 * wraps the given content in MaterialTheme with one of them plus the shared Typography from
 * Type.kt. The scheme is picked from the darkTheme flag, which defaults to the system setting.
 */
package com.example.smartworkroster.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Roles left unset here, such as onTertiary, the tertiary containers and outlineVariant, keep the
 * Material 3 dark defaults.
 */
private val DarkColorScheme = darkColorScheme(
    primary = SwrDarkBlue,
    onPrimary = Color(0xFF002F61),
    primaryContainer = SwrDarkContainer,
    onPrimaryContainer = Color(0xFFD7E9FF),
    secondary = Color(0xFF9FC9F4),
    onSecondary = Color(0xFF003258),
    secondaryContainer = Color(0xFF17496F),
    onSecondaryContainer = Color(0xFFD1E9FF),
    tertiary = Color(0xFF6DD5FA),
    background = SwrDarkBackground,
    onBackground = SwrDarkOnSurface,
    surface = SwrDarkSurface,
    onSurface = SwrDarkOnSurface,
    surfaceVariant = Color(0xFF1B2A40),
    onSurfaceVariant = Color(0xFFC4D3E8),
    outline = Color(0xFF8D9DB3)
)

/**
 * Unlike the dark scheme, this one also sets onTertiary, both tertiary containers and
 * outlineVariant.
 */
private val LightColorScheme = lightColorScheme(
    primary = SwrBlue,
    onPrimary = Color.White,
    primaryContainer = SwrBlueLight,
    onPrimaryContainer = SwrNavy,
    secondary = Color(0xFF35618C),
    onSecondary = Color.White,
    secondaryContainer = Color(0xFFD5E8FC),
    onSecondaryContainer = Color(0xFF102D49),
    tertiary = SwrCyan,
    onTertiary = Color.White,
    tertiaryContainer = Color(0xFFD3F0FF),
    onTertiaryContainer = Color(0xFF00344A),
    background = SwrBackground,
    onBackground = SwrNavy,
    surface = SwrSurface,
    onSurface = SwrNavy,
    surfaceVariant = Color(0xFFE6EFFA),
    onSurfaceVariant = Color(0xFF44546A),
    outline = SwrOutline,
    outlineVariant = Color(0xFFC2D2E5)
)

/**
 * Passing darkTheme overrides the system setting, so content and any MaterialTheme lookups inside
 * it get the chosen colors.
 */
@Composable
fun SmartWorkRosterTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = Typography,
        content = content
    )
}
