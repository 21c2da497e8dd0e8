package com.example.smartworkroster

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val dayMonthYear = DateTimeFormatter.ofPattern("dd/MM/yyyy")

/**
 * The Vietnamese weekday and the date, e.g. "Thứ Năm, 17/12/2026" or "Chủ Nhật, 20/12/2026".
 */
fun formatVietnameseDate(date: LocalDate): String {
    val weekday = when (date.dayOfWeek) {
        DayOfWeek.MONDAY -> "Thứ Hai"
        DayOfWeek.TUESDAY -> "Thứ Ba"
        DayOfWeek.WEDNESDAY -> "Thứ Tư"
        DayOfWeek.THURSDAY -> "Thứ Năm"
        DayOfWeek.FRIDAY -> "Thứ Sáu"
        DayOfWeek.SATURDAY -> "Thứ Bảy"
        else -> "Chủ Nhật"
    }
    return "$weekday, ${date.format(dayMonthYear)}"
}

@Composable
fun DateCard(
    date: LocalDate,
    onPreviousDay: () -> Unit,
    onToday: () -> Unit,
    onNextDay: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onPreviousDay, content = ComposableSingletonsDateCardKt.previousDayIcon)
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(formatVietnameseDate(date), fontWeight = FontWeight.Bold)
                Text(
                    LunarCalendarHelper.getLunarDate(date).formattedLunarDate(),
                    style = MaterialTheme.typography.bodySmall
                )
                TextButton(onClick = onToday, content = ComposableSingletonsDateCardKt.todayButtonContent)
            }
            IconButton(onClick = onNextDay, content = ComposableSingletonsDateCardKt.nextDayIcon)
        }
    }
}
