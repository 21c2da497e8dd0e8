/*
 * Keeps one shared composable button label; its RowScope receiver matches a Material3 button's
 * content slot.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsYumiAssistantKt {
    internal val viewScheduleButtonContent: @Composable RowScope.() -> Unit =
        { Text("Xem lịch") }
}
