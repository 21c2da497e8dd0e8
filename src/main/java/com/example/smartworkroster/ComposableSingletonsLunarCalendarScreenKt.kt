package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsLunarCalendarScreenKt {
    @JvmField
    val lambda_2104141643App: @Composable () -> Unit = {
        Icon(androidx.compose.material.icons.Icons.Default.ChevronLeft, "Tháng trước")
    }

    @JvmField
    val lambda_1068283410App: @Composable (RowScope.() -> Unit) = {
        Text("Hôm nay", fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
    }

    @JvmField
    val lambda_1202810961App: @Composable () -> Unit = {
        Icon(androidx.compose.material.icons.Icons.Default.ChevronRight, "Tháng sau")
    }

    @JvmField
    val lambda_575990554App: @Composable (RowScope.() -> Unit) = {
        Icon(
            androidx.compose.material.icons.Icons.Default.Add,
            null,
            androidx.compose.ui.Modifier.size(16.dp),
        )
        androidx.compose.foundation.layout.Spacer(androidx.compose.ui.Modifier.width(4.dp))
        Text("Thêm", fontSize = 12.sp, maxLines = 1)
    }

    /**
     * Colour and text style come from MaterialTheme when composed, so this text follows the active
     * theme.
     */
    @JvmField
    val lambda_1438955132App: @Composable () -> Unit = {
        Text(
            "Chưa có sự kiện nào. Bấm '+ Thêm' để lưu ngày giỗ tổ tiên, sinh nhật âm lịch, ngày cúng lễ...",
            modifier = androidx.compose.ui.Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    /**
     * The tint is a fixed, fully opaque ARGB colour rather than a theme colour, so it stays the
     * same in every theme.
     */
    @JvmField
    val lambda_2106187232App: @Composable () -> Unit = {
        Icon(
            androidx.compose.material.icons.Icons.Default.Edit,
            "Sửa",
            androidx.compose.ui.Modifier.size(18.dp),
            Color(0xff5e35b1),
        )
    }

    @JvmField
    val lambda_457472169App: @Composable () -> Unit = {
        Icon(
            androidx.compose.material.icons.Icons.Default.DeleteOutline,
            "Xóa",
            androidx.compose.ui.Modifier.size(18.dp),
            Color(0xffe53935),
        )
    }

    @JvmField
    val lambda_1782884304App: @Composable () -> Unit = { Text("Tên sự kiện (vd: Giỗ Cụ Nội, Sinh nhật Mẹ...)") }

    /**
     * The 1..30 and 1..12 ranges appear only in these labels; nothing here checks the entered
     * values.
     */
    @JvmField
    val lambda_1768305644App: @Composable () -> Unit = { Text("Ngày ÂL (1..30)") }

    @JvmField
    val lambda_546086965App: @Composable () -> Unit = { Text("Tháng ÂL (1..12)") }

    @JvmField
    val lambda_1448952871App: @Composable () -> Unit = { Text("Ghi chú (vd: Làm 3 mâm cỗ lúc 9h sáng...)") }

    @JvmField
    val lambda_598688913App: @Composable (RowScope.() -> Unit) = { Text("Hủy") }

    @JvmField
    val lambda_136901474App: @Composable (RowScope.() -> Unit) = { Text("Lưu sự kiện") }

    /**
     * The count 12 is part of the literal text, so it never changes with the data.
     */
    @JvmField
    val lambda_1104353834App: @Composable () -> Unit = { Text("Tất cả (12)", fontSize = 11.sp) }

    @JvmField
    val lambda_868866094App: @Composable () -> Unit = { Text("Ngày") }

    @JvmField
    val lambda_517906395App: @Composable () -> Unit = { Text("Tháng") }

    @JvmField
    val lambda_631516890App: @Composable () -> Unit = { Text("Năm") }

    @JvmField
    val lambda_1988932951App: @Composable (RowScope.() -> Unit) =
        {
            Text("Chuyển đổi & Xem trên lịch")
        }
}
