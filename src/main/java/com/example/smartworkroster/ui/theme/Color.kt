/*
 * Defines opaque brand colors, alpha 0xFF in each; Theme.kt builds its light scheme from the plain
 * names and its dark scheme from the Dark-prefixed ones.
 */
package com.example.smartworkroster.ui.theme

import androidx.compose.ui.graphics.Color

val SwrBlue = Color(0xFF1565D8)
val SwrBlueLight = Color(0xFFD9E9FF)
val SwrCyan = Color(0xFF2998EE)
val SwrNavy = Color(0xFF1D2747)
val SwrBackground = Color(0xFFF5F9FF)
val SwrSurface = Color(0xFFFFFFFF)
val SwrOutline = Color(0xFF73839B)
val SwrDarkBlue = Color(0xFF9CC7FF)
val SwrDarkContainer = Color(0xFF123A70)
val SwrDarkBackground = Color(0xFF081426)
val SwrDarkSurface = Color(0xFF101E33)
val SwrDarkOnSurface = Color(0xFFE8F1FF)
