@file:OptIn(ComposeCompilerApi::class)
@file:Suppress("UNCHECKED_CAST")

package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Shared bodies for the day navigation controls. Their content never changes, so one instance of
 * each serves all compositions.
 */
object ComposableSingletonsDateCardKt {
    // Icon of the previous-day button
    private val previousDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = "Ngày trước"
        )
    }

    // Label of the today button
    private val todayButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Hôm nay")
    }

    // Icon of the next-day button
    private val nextDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "Ngày sau"
        )
    }

    /**
     * Icon content takes no receiver, so only the Composer and the Int flags remain. That gives
     * Function2 rather than Function3.
     */
    internal val `lambda$-1770202851`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1770202851,
        tracked = false,
        block = previousDayIcon
    ) as Function2<Composer, Int, Unit>

    /**
     * Button content runs with a RowScope receiver, hence Function3 here.
     */
    internal val `lambda$-301919127`: Function3<RowScope, Composer, Int, Unit> = composableLambdaAs(todayButtonContent)

    /**
     * Mirrors the previous-day icon with its own key. The content descriptions differ so screen
     * readers can tell the two chevrons apart.
     */
    internal val `lambda$-1859875258`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        key = -1859875258,
        tracked = false,
        block = nextDayIcon
    ) as Function2<Composer, Int, Unit>
}
