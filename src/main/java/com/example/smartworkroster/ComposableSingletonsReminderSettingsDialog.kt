package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * RowScope lambdas match the content slot of Material3 buttons; the receiverless one fits slots
 * typed () -> Unit instead.
 */
internal object ComposableSingletonsReminderSettingsDialogKt {
    internal val `lambda$1447319787`: @Composable RowScope.() -> Unit =
        { Text("Cài đặt") }

    internal val `lambda$_2111592964`: @Composable () -> Unit =
        { Text("Nhắc lịch trực thông minh") }

    internal val `lambda$316812901`: @Composable RowScope.() -> Unit =
        { Text("Thử báo thức sau 1 phút") }

    internal val `lambda$_1389789208`: @Composable RowScope.() -> Unit =
        { Text("Lưu và bật nhắc") }

    internal val `lambda$_308801300`: @Composable RowScope.() -> Unit =
        { Text("Đóng") }
}
