/*
 * Holds three composable lambdas for a date card's controls: left and right chevron icons for the
 * previous-day and next-day buttons, and a plain text label for the today button.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * The icon lambdas take no receiver, while the today label has a RowScope receiver for a button's
 * content slot; each icon sets a content description for screen readers.
 */
object ComposableSingletonsDateCardKt {
    // Icon of the previous-day button
    internal val previousDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronLeft,
            contentDescription = "Ngày trước"
        )
    }

    // Label of the today button
    internal val todayButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Hôm nay")
    }

    // Icon of the next-day button
    internal val nextDayIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ChevronRight,
            contentDescription = "Ngày sau"
        )
    }
}
