/*
 * Draws a month calendar card: a header with previous and next month buttons, a row of weekday
 * labels, then a grid of day cells. The month is turned into a list of nullable dates padded with
 * blanks to whole weeks, and that list is cut into rows of seven. Each real day is converted by
 * LunarCalendarHelper and checked against the events from LunarEventManager to colour and mark its
 * lunar date, and days in markedDates get a tick icon. The card holds no selection or month state
 * of its own: the caller passes month and selectedDate and changes them through the three
 * callbacks.
 */
package com.example.smartworkroster

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * Seven column labels in Monday-first order, matching the offset computed from DayOfWeek.MONDAY
 * below.
 */
private val weekLabels = listOf("T2", "T3", "T4", "T5", "T6", "T7", "CN")

/**
 * Stateless apart from the remembered event list, so the caller must update month or selectedDate
 * in response to the callbacks for the card to change.
 */
@Composable
fun MonthCalendarCard(
    month: YearMonth,
    selectedDate: LocalDate,
    markedDates: Set<LocalDate>,
    onPreviousMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onDateSelected: (LocalDate) -> Unit
) {
    val context = LocalContext.current
    // Tải lại sự kiện âm lịch mỗi khi selectedDate thay đổi.
    val events = remember(selectedDate) { LunarEventManager.getEvents(context) }
    val firstDay = month.atDay(1)
    // DayOfWeek values run from Monday 1 to Sunday 7, so a month starting on Sunday gets 7 - 1 = 6
    // leading blanks and one starting on Monday gets none.
    val leadingEmptyDays = firstDay.dayOfWeek.value - DayOfWeek.MONDAY.value
    val days = buildList<LocalDate?> {
        repeat(leadingEmptyDays) { add(null) }
        for (day in 1..month.lengthOfMonth()) {
            add(month.atDay(day))
        }
        // Pads the end to a multiple of seven: 6 blanks plus 31 days is 37, 37 % 7 = 2, so 5
        // blanks are added for 42 cells; when size is already a multiple of seven, (7 - 0) % 7
        // adds none.
        repeat((7 - size % 7) % 7) { add(null) }
    }

    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                IconButton(onClick = onPreviousMonth) {
                    Icon(imageVector = Icons.Default.ChevronLeft, contentDescription = "Tháng trước")
                }
                Text(
                    text = "Tháng ${month.monthValue} · ${month.year}",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
                IconButton(onClick = onNextMonth) {
                    Icon(imageVector = Icons.Default.ChevronRight, contentDescription = "Tháng sau")
                }
            }

            // Hàng tiêu đề: mỗi ô trong weekLabels, căn giữa
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                weekLabels.forEach { label ->
                    Text(
                        text = label,
                        modifier = Modifier.weight(1f),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }

            // Lưới ngày: chia days thành các hàng 7 phần tử, mỗi hàng là 7 ô
            days.chunked(7).forEach { week ->
                // Mỗi hàng của lịch (7 ngày)
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    // Every week holds exactly seven entries because of the padding above, so each
                    // cell's weight(1f) gives equal widths.
                    week.forEach { day ->
                        // Một ô trong hàng. day = null nếu nằm ngoài tháng hiện tại.
                        val isSelected = day == selectedDate
                        // Blank cells get a null lunar date, which also makes hasEvent false for
                        // them.
                        val lunar = day?.let { LunarCalendarHelper.getLunarDate(it) }
                        // Events match on lunar day and month only, with no year, so an event
                        // shows in every year on the same lunar date.
                        val hasEvent = lunar != null && events.any { event ->
                            event.lunarDay == lunar.day && event.lunarMonth == lunar.month
                        }
                        Surface(
                            modifier = Modifier
                                .weight(1f)
                                .clickable(enabled = day != null) { day?.let(onDateSelected) },
                            shape = MaterialTheme.shapes.medium,
                            color = if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent
                        ) {
                            // Nội dung một ô: số dương lịch + âm lịch + dấu tick lịch trực (nếu có)
                            Column(
                                modifier = Modifier.padding(vertical = 4.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Blank cells show an empty string rather than no Text, keeping
                                // the column layout the same.
                                Text(
                                    text = day?.dayOfMonth?.toString().orEmpty(),
                                    style = MaterialTheme.typography.bodyMedium,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                                )
                                if (lunar != null) {
                                    // Bold is used when any of the four conditions holds, even
                                    // though only one colour can win below.
                                    val isImportant = lunar.day == 1 || lunar.day == 15 || lunar.holiday != null || hasEvent
                                    // Branch order sets priority: an event overrides the first
                                    // day, the 15th and holidays, and the 1st and 15th override a
                                    // holiday on the same day.
                                    val lunarColor = when {
                                        hasEvent -> Color(0xFF7B1FA2)     // Custom
                                        lunar.day == 1 -> Color(0xFFD32F2F)    // Mùng 1
                                        lunar.day == 15 -> Color(0xFFE65100)   // Rằm
                                        lunar.holiday != null -> Color(0xFFC2185B) // Lễ
                                        else -> MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.75f)
                                    }
                                    // Event days get a star prefix so they can be told apart
                                    // without relying on colour alone.
                                    Text(
                                        text = if (hasEvent) "★ ${lunar.shortLunarString()}" else lunar.shortLunarString(),
                                        color = lunarColor,
                                        fontSize = 10.sp,
                                        fontWeight = if (isImportant) FontWeight.Bold else FontWeight.Normal
                                    )
                                } else {
                                    // Stands in for the lunar text line in blank cells so rows
                                    // stay the same height.
                                    Spacer(modifier = Modifier.height(14.dp))
                                }
                                // The null check comes first so a blank cell never looks up
                                // markedDates.
                                if (day != null && day in markedDates) {
                                    Icon(
                                        imageVector = Icons.Default.CheckCircle,
                                        contentDescription = "Có lịch trực",
                                        tint = MaterialTheme.colorScheme.primary,
                                        modifier = Modifier.size(11.dp)
                                    )
                                } else {
                                    // Placeholder giữ chiều cao khi không có icon.
                                    Spacer(modifier = Modifier.size(11.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
