/*
 * Holds the fixed labels of an employee search dialog as shared composable lambdas, each drawing
 * one Vietnamese Text.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsSearchDialogKt {
    internal val closeButtonContent: @Composable RowScope.() -> Unit =
        { Text("Đóng") }

    internal val dialogTitle: @Composable () -> Unit =
        { Text("🔍 Tìm lịch nhân viên") }

    /**
     * Unlike the button lambdas, this has no RowScope receiver, since a text field label slot
     * takes a plain composable.
     */
    internal val nameFieldLabel: @Composable () -> Unit =
        { Text("Nhập tên nhân viên") }

    internal val searchButtonContent: @Composable RowScope.() -> Unit =
        { Text("Tìm") }
}
