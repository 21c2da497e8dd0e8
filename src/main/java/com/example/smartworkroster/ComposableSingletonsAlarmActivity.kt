/*
 * Holds two composable lambdas for the alarm screen's buttons, one to dismiss and one to snooze,
 * both drawing bold text with no modifier.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Both lambdas take a RowScope receiver, so they fit a button's content slot.
 */
object ComposableSingletonsAlarmActivityKt {
    // Label of the dismiss button
    internal val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Tắt báo thức",
            fontWeight = FontWeight.Bold
        )
    }

    // Label of the snooze button
    internal val snoozeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Báo lại sau 5 phút",
            fontWeight = FontWeight.Bold
        )
    }
}
