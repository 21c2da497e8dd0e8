/*
 * Holds the fixed text pieces of a reminder settings dialog as composable lambdas, one title plus
 * four button labels, each only a Text with a Vietnamese string.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsReminderSettingsDialogKt {
    /**
     * The RowScope receiver lets these lambdas fill a Material3 button's content slot.
     */
    internal val settingsButtonContent: @Composable RowScope.() -> Unit =
        { Text("Cài đặt") }

    /**
     * No receiver here, so it fits a slot such as a dialog title.
     */
    internal val dialogTitle: @Composable () -> Unit =
        { Text("Nhắc lịch trực thông minh") }

    internal val testAlarmButtonContent: @Composable RowScope.() -> Unit =
        { Text("Thử báo thức sau 1 phút") }

    internal val saveButtonContent: @Composable RowScope.() -> Unit =
        { Text("Lưu và bật nhắc") }

    internal val closeButtonContent: @Composable RowScope.() -> Unit =
        { Text("Đóng") }
}
