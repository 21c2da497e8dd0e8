package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Every caller shares one instance per label, so editing a string here changes it wherever that
 * lambda is passed.
 */
internal object ComposableSingletonsSearchDialogKt {
    internal val `lambda$_1762541889`: @Composable RowScope.() -> Unit =
        { Text("Đóng") }

    internal val `lambda$_467438611`: @Composable () -> Unit =
        { Text("🔍 Tìm lịch nhân viên") }

    internal val `lambda$1469026044`: @Composable () -> Unit =
        { Text("Nhập tên nhân viên") }

    internal val `lambda$_1332883583`: @Composable RowScope.() -> Unit =
        { Text("Tìm") }
}
