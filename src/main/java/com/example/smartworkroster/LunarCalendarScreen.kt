package com.example.smartworkroster

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import java.time.YearMonth
import java.util.UUID

@Composable
private fun NumberField(value: String, onValueChange: (String) -> Unit, label: @Composable () -> Unit, modifier: Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = label,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
    )
}

@Composable
fun LunarCalendarScreen(markedDates: Set<LocalDate>, onBack: () -> Unit) {
    val context = LocalContext.current
    val labels = ComposableSingletonsLunarCalendarScreenKt
    var selectedDate by remember { mutableStateOf(LocalDate.now()) }
    var shownMonth by remember { mutableStateOf(YearMonth.now()) }
    var events by remember { mutableStateOf(LunarEventManager.getEvents(context)) }
    var showAllEvents by remember { mutableStateOf(false) }
    // The event being written: null while the editor is closed; a blank id for a new event.
    var editing by remember { mutableStateOf<CustomLunarEvent?>(null) }
    var convertDay by remember { mutableStateOf("") }
    var convertMonth by remember { mutableStateOf("") }
    var convertYear by remember { mutableStateOf(LocalDate.now().year.toString()) }
    var convertMessage by remember { mutableStateOf("") }
    val lunar = LunarCalendarHelper.getLunarDate(selectedDate)

    fun selectDate(date: LocalDate) {
        selectedDate = date
        shownMonth = YearMonth.from(date)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Quay lại")
            }
            Text(
                "Lịch âm",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.Bold
            )
            FilledTonalButton(onClick = { selectDate(LocalDate.now()) }, content = labels.todayButtonContent)
        }

        // Recreated when the events change, so its ★ marks follow them.
        key(events) {
            MonthCalendarCard(
                month = shownMonth,
                selectedDate = selectedDate,
                markedDates = markedDates,
                onPreviousMonth = { shownMonth = shownMonth.minusMonths(1) },
                onNextMonth = { shownMonth = shownMonth.plusMonths(1) },
                onDateSelected = { selectedDate = it }
            )
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(formatVietnameseDate(selectedDate), fontWeight = FontWeight.Bold)
                Text(lunar.formattedLunarDate())
                Text("Ngày ${lunar.dayCanChi} · Tháng ${lunar.monthCanChi} · Năm ${lunar.yearCanChi}")
                Text("Tiết khí: ${lunar.solarTerm}")
                lunar.holiday?.let { Text("🎉 $it", color = MaterialTheme.colorScheme.primary) }
                Text("Giờ trong ngày", fontWeight = FontWeight.Bold)
                lunar.allHoursZodiac.forEach { hour ->
                    Text(
                        "${hour.canChi} (${hour.timeRange}) · ${hour.starName} · ${hour.starType}",
                        style = MaterialTheme.typography.bodySmall,
                        fontWeight = if (hour.isLucky) FontWeight.Bold else FontWeight.Normal
                    )
                }
                val fengShui = lunar.fengShui
                Text("Phong thủy", fontWeight = FontWeight.Bold)
                Text("Nạp âm ngày: ${fengShui.dayNapAm}")
                Text("Nạp âm năm: ${fengShui.yearNapAm}")
                Text("Trực ${fengShui.trucName}: ${fengShui.trucDesc}")
                Text("Tuổi xung: ${fengShui.xungTuoi}")
                Text("Hỷ thần: ${fengShui.hyThan} · Tài thần: ${fengShui.taiThan}")
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Sự kiện tháng ${lunar.month} ÂL",
                        modifier = Modifier.weight(1f),
                        fontWeight = FontWeight.Bold
                    )
                    FilterChip(
                        selected = showAllEvents,
                        onClick = { showAllEvents = !showAllEvents },
                        label = labels.allMonthsChipLabel
                    )
                    TextButton(
                        onClick = { editing = CustomLunarEvent("", "", lunar.day, lunar.month) },
                        content = labels.addEventButtonContent
                    )
                }
                val shownEvents = if (showAllEvents) events else events.filter { it.lunarMonth == lunar.month }
                if (shownEvents.isEmpty()) labels.noEventsText()
                shownEvents.forEach { event ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                "${event.categoryIcon} ${event.title} · ${event.lunarDay}/${event.lunarMonth} ÂL",
                                fontWeight = FontWeight.Bold
                            )
                            if (event.note.isNotBlank()) {
                                Text(event.note, style = MaterialTheme.typography.bodySmall)
                            }
                        }
                        IconButton(onClick = { editing = event }, content = labels.editEventIcon)
                        IconButton(
                            onClick = {
                                LunarEventManager.deleteEvent(context, event.id)
                                events = LunarEventManager.getEvents(context)
                            },
                            content = labels.deleteEventIcon
                        )
                    }
                }
            }
        }

        Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Đổi âm lịch sang dương lịch", fontWeight = FontWeight.Bold)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    NumberField(convertDay, { convertDay = it }, labels.dayFieldLabel, Modifier.weight(1f))
                    NumberField(convertMonth, { convertMonth = it }, labels.monthFieldLabel, Modifier.weight(1f))
                    NumberField(convertYear, { convertYear = it }, labels.yearFieldLabel, Modifier.weight(1.4f))
                }
                Button(
                    onClick = {
                        val day = convertDay.trim().toIntOrNull()
                        val month = convertMonth.trim().toIntOrNull()
                        val year = convertYear.trim().toIntOrNull()
                        val solar = if (day != null && month != null && year != null) {
                            LunarCalendarHelper.convertLunarToSolar(day, month, year, false)
                        } else {
                            null
                        }
                        if (solar == null) {
                            convertMessage = "Không có ngày dương lịch nào ứng với ngày âm lịch này."
                        } else {
                            selectDate(solar)
                            convertMessage = "Dương lịch: ${formatVietnameseDate(solar)}"
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    content = labels.convertButtonContent
                )
                if (convertMessage.isNotEmpty()) Text(convertMessage)
            }
        }
    }

    editing?.let { event ->
        LunarEventEditor(
            event = event,
            onSave = { saved ->
                LunarEventManager.addOrUpdateEvent(
                    context,
                    if (saved.id.isEmpty()) saved.copy(id = UUID.randomUUID().toString()) else saved
                )
                events = LunarEventManager.getEvents(context)
                editing = null
            },
            onDismiss = { editing = null }
        )
    }
}

@Composable
private fun LunarEventEditor(
    event: CustomLunarEvent,
    onSave: (CustomLunarEvent) -> Unit,
    onDismiss: () -> Unit
) {
    val labels = ComposableSingletonsLunarCalendarScreenKt
    var title by remember { mutableStateOf(event.title) }
    var day by remember { mutableStateOf(event.lunarDay.toString()) }
    var month by remember { mutableStateOf(event.lunarMonth.toString()) }
    var note by remember { mutableStateOf(event.note) }
    var category by remember { mutableStateOf(event.category) }
    val lunarDay = day.trim().toIntOrNull()
    val lunarMonth = month.trim().toIntOrNull()

    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    if (lunarDay != null && lunarMonth != null) {
                        onSave(event.copy(title = title.trim(), lunarDay = lunarDay, lunarMonth = lunarMonth, note = note.trim(), category = category))
                    }
                },
                enabled = lunarDay != null && lunarMonth != null,
                content = labels.saveEventButtonContent
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = labels.cancelButtonContent) },
        title = { Text(if (event.id.isEmpty()) "Thêm sự kiện âm lịch" else "Sửa sự kiện âm lịch") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = title, onValueChange = { title = it }, label = labels.eventTitleLabel)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    NumberField(day, { day = it }, labels.lunarDayLabel, Modifier.weight(1f))
                    NumberField(month, { month = it }, labels.lunarMonthLabel, Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    CustomLunarEvent.CATEGORIES.forEach { name ->
                        FilterChip(selected = category == name, onClick = { category = name }, label = { Text(name) })
                    }
                }
                OutlinedTextField(value = note, onValueChange = { note = it }, label = labels.eventNoteLabel)
            }
        }
    )
}
