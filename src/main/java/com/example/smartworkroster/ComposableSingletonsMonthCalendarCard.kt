/*
 * Holds two fixed composable lambdas that draw a left and a right chevron icon for stepping
 * between calendar months.
 */
package com.example.smartworkroster

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMonthCalendarCardKt {
    /**
     * Kept in an object so every caller reuses one lambda instance; the Vietnamese second argument
     * is the icon's content description, read by screen readers.
     */
    internal val previousMonthIcon: @Composable () -> Unit =
        { Icon(Icons.Default.ChevronLeft, "Tháng trước") }

    internal val nextMonthIcon: @Composable () -> Unit =
        { Icon(Icons.Default.ChevronRight, "Tháng sau") }
}
