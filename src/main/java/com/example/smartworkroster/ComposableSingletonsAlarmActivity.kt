@file:OptIn(ComposeCompilerApi::class)
@file:Suppress("UNCHECKED_CAST")

package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.text.font.FontWeight

/**
 * Alarm screen button labels. The texts are fixed, so each body is built once and shared.
 */
object ComposableSingletonsAlarmActivityKt {
    // Label of the dismiss button
    private val dismissButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Tắt báo thức",
            fontWeight = FontWeight.Bold
        )
    }

    // Label of the snooze button
    private val snoozeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "Báo lại sau 5 phút",
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The cast matches a RowScope receiver plus a Composer and an Int of change flags. Keep this
     * key distinct from the snooze key below.
     */
    internal val `lambda$-1198158990`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1198158990,
        tracked = false,
        block = dismissButtonContent
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Same pattern as the dismiss label with its own key. A different key makes the runtime treat
     * the content as a new group.
     */
    internal val `lambda$-1403631952`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        key = -1403631952,
        tracked = false,
        block = snoozeButtonContent
    ) as Function3<RowScope, Composer, Int, Unit>
}
