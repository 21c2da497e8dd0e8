/*
 * Holds the fixed UI pieces for a lunar-calendar screen: month navigation icons, button contents,
 * an empty-list message, edit and delete icons, and field labels for an event form and a date
 * converter. Each piece is a composable lambda stored in a field of one object, so it is built
 * once and every read returns that same instance. Fields typed RowScope.() -> Unit must be invoked
 * with a RowScope receiver, as in a Material button's content slot. The other fields take no
 * receiver.
 */
package com.example.smartworkroster

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsLunarCalendarScreenKt {
    @JvmField
    val previousMonthIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronLeft, "Tháng trước")
    }

    @JvmField
    val todayButtonContent: @Composable (RowScope.() -> Unit) = {
        Text("Hôm nay", fontWeight = FontWeight.Bold)
    }

    @JvmField
    val nextMonthIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ChevronRight, "Tháng sau")
    }

    /**
     * The icon's content description is null because the adjacent "Thêm" text already names the
     * action. The 4.dp spacer separates the icon from the text, and maxLines = 1 keeps the text
     * from wrapping inside a narrow button.
     */
    @JvmField
    val addEventButtonContent: @Composable (RowScope.() -> Unit) = {
        Icon(
            Icons.Default.Add,
            null,
            Modifier.size(16.dp),
        )
        Spacer(Modifier.width(4.dp))
        Text("Thêm", fontSize = 12.sp, maxLines = 1)
    }

    /**
     * The message text refers to a "+ Thêm" button, matching the text and Add icon in
     * addEventButtonContent.
     */
    @JvmField
    val noEventsText: @Composable () -> Unit = {
        Text(
            "Chưa có sự kiện nào. Bấm '+ Thêm' để lưu ngày giỗ tổ tiên, sinh nhật âm lịch, ngày cúng lễ...",
            modifier = Modifier.padding(12.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }

    /**
     * The 0xff prefix makes the colour fully opaque. The delete icon below uses a different tint.
     */
    @JvmField
    val editEventIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.Edit,
            "Sửa",
            Modifier.size(18.dp),
            Color(0xff5e35b1),
        )
    }

    @JvmField
    val deleteEventIcon: @Composable () -> Unit = {
        Icon(
            Icons.Default.DeleteOutline,
            "Xóa",
            Modifier.size(18.dp),
            Color(0xffe53935),
        )
    }

    @JvmField
    val eventTitleLabel: @Composable () -> Unit = { Text("Tên sự kiện (vd: Giỗ Cụ Nội, Sinh nhật Mẹ...)") }

    /**
     * The 1..30 and 1..12 ranges appear only in the label text. Nothing here checks what the user
     * types.
     */
    @JvmField
    val lunarDayLabel: @Composable () -> Unit = { Text("Ngày ÂL (1..30)") }

    @JvmField
    val lunarMonthLabel: @Composable () -> Unit = { Text("Tháng ÂL (1..12)") }

    @JvmField
    val eventNoteLabel: @Composable () -> Unit = { Text("Ghi chú (vd: Làm 3 mâm cỗ lúc 9h sáng...)") }

    @JvmField
    val cancelButtonContent: @Composable (RowScope.() -> Unit) = { Text("Hủy") }

    @JvmField
    val saveEventButtonContent: @Composable (RowScope.() -> Unit) = { Text("Lưu sự kiện") }

    /**
     * The "(12)" count is fixed text, not computed from any data.
     */
    @JvmField
    val allMonthsChipLabel: @Composable () -> Unit = { Text("Tất cả (12)", fontSize = 11.sp) }

    @JvmField
    val dayFieldLabel: @Composable () -> Unit = { Text("Ngày") }

    @JvmField
    val monthFieldLabel: @Composable () -> Unit = { Text("Tháng") }

    @JvmField
    val yearFieldLabel: @Composable () -> Unit = { Text("Năm") }

    @JvmField
    val convertButtonContent: @Composable (RowScope.() -> Unit) =
        {
            Text("Chuyển đổi & Xem trên lịch")
        }
}
