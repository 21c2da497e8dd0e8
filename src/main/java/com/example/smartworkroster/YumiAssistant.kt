/*
 * Shows a welcome dialog whose greeting, notice and character image come from today's lunar date,
 * the current hour and the saved shift roster. YumiWelcomeDialog reads settings and schedule data
 * from ReminderPreferences and passes them to buildYumiPresentation. That function picks a
 * greeting, a notice text and a YumiState, and yumiPresentation turns the state into an image
 * resource id. hasShiftEnded parses a shift label such as "22:00-06:00", so that once today's
 * shift is over the notice talks about tomorrow instead. yumiImageForAlarm applies similar lunar
 * and schedule rules to tomorrow to choose an alarm image.
 */
package com.example.smartworkroster

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@Composable
fun YumiWelcomeDialog(visible: Boolean, onDismiss: () -> Unit) {
    // Returning before any reads means preferences are not touched while hidden; the caller must
    // set visible to false in onDismiss for the dialog to close.
    if (!visible) return

    val context = LocalContext.current
    // The time is read once per composition, so the greeting and the state only change when the
    // dialog recomposes.
    val now = LocalDateTime.now()
    val settings = ReminderPreferences.getSettings(context)
    val latestScheduleDate = ReminderPreferences.latestScheduleDate(context)
    // Keying remember on context keeps one lookup lambda across recompositions instead of building
    // a new one each time.
    val shiftForDate = remember(context) {
        { date: LocalDate -> ReminderPreferences.getShift(context, date) }
    }

    val content = buildYumiPresentation(
        context = context,
        now = now,
        settings = settings,
        latestScheduleDate = latestScheduleDate,
        shiftForDate = shiftForDate
    )

    // usePlatformDefaultWidth is off so the Box below can fill the whole window and draw its own
    // backdrop and padding.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x991D2747))
                .padding(horizontal = 10.dp, vertical = 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // The row is capped at 680dp wide. Through the weights, the image takes 42% and the
            // card 58% of that width, and both sit on the bottom edge.
            Row(
                modifier = Modifier
                    .widthIn(max = 680.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(content.imageRes),
                    contentDescription = "Yumi - trợ lý lịch trực",
                    modifier = Modifier
                        .weight(0.42f)
                        .heightIn(max = 520.dp),
                    contentScale = ContentScale.Fit
                )

                Card(
                    modifier = Modifier
                        .weight(0.58f)
                        .padding(bottom = 14.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surface
                    ),
                    elevation = CardDefaults.cardElevation(defaultElevation = 10.dp)
                ) {
                    Column(
                        modifier = Modifier.padding(18.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Text(
                            text = "YUMI",
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelLarge,
                            fontWeight = FontWeight.Black
                        )

                        Text(
                            text = content.greeting,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )

                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(16.dp),
                            color = MaterialTheme.colorScheme.surfaceContainerHighest.copy(alpha = 0.6f)
                        ) {
                            Text(
                                text = content.notice,
                                modifier = Modifier.padding(14.dp),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            )
                        }

                        // The button calls the same onDismiss as a back press or an outside tap.
                        Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                            Text("Đã hiểu")
                        }
                    }
                }
            }
        }
    }
}

/**
 * The greeting and the notice are chosen independently. The greeting ranks lunar events first,
 * then Tet, Mid-Autumn and Ram, then the lunar holiday, then a time-of-day phrase, while the
 * notice walks the schedule checks in order. The image state is the special lunar state when there
 * is one, otherwise the state picked by the schedule branch.
 */
private fun buildYumiPresentation(
    context: Context,
    now: LocalDateTime,
    settings: ReminderSettings,
    latestScheduleDate: LocalDate?,
    shiftForDate: (LocalDate) -> String?
): YumiPresentation {
    val today = now.toLocalDate()
    val lunarData = LunarCalendarHelper.getLunarDate(today)

    // Events are matched on lunar day and month only, so the same entry greets every lunar year.
    val eventsToday =
        LunarEventManager.getEventsForLunarDate(context, lunarData.day, lunarData.month)

    // Kiểm tra Tết và các sự kiện
    val specialState = when {
        // Order settles overlaps. Lunar 1/1 is TET rather than RAM and 15/8 is MID_AUTUMN because
        // these checks come before the day 1 or 15 rule, and days 29 and 30 of month 12 also count
        // as TET.
        lunarData.month == 1 && lunarData.day in 1..3 -> YumiState.TET
        lunarData.month == 12 && lunarData.day >= 29 -> YumiState.TET
        lunarData.month == 8 && lunarData.day in 14..15 -> YumiState.MID_AUTUMN
        lunarData.day == 1 || lunarData.day == 15 -> YumiState.RAM
        // Day 15 is already caught by the line above, so this adds lunar 14/7.
        lunarData.month == 7 && lunarData.day in 14..15 -> YumiState.RAM
        lunarData.month == 4 && lunarData.day == 15 -> YumiState.RAM
        else -> null
    }

    // Khởi tạo YumiState
    val currentState: YumiState

    // Phần chào hỏi (Ưu tiên sự kiện đặc biệt)
    val baseGreeting = when (now.hour) {
        in 5..10 -> "Chào buổi sáng!"
        in 11..17 -> "Chào buổi chiều!"
        else -> "Chào buổi tối!"
    }

    // Only the first event in the list is shown, and any event outranks the special states. On Tet
    // with an event, the event title is greeted while the image still uses TET.
    val eventGreeting = when {
        eventsToday.isNotEmpty() -> {
            val event = eventsToday[0]
            "${event.categoryIcon} Hôm nay là ${event.title} (${lunarData.day}/${lunarData.month} ÂL)!"
        }

        specialState == YumiState.TET -> "🏮 Chúc Mừng Năm Mới ${lunarData.yearCanChi}!"
        specialState == YumiState.MID_AUTUMN -> "🌕 Tết Trung Thu Vui Vẻ!"
        specialState == YumiState.RAM -> {
            if (lunarData.day == 1) "🌸 Hôm nay là Mùng Một đầu tháng!"
            else "🌸 Hôm nay là ngày Rằm thanh tịnh!"
        }

        // The holiday text appears only when there is no event and no special state.
        lunarData.holiday != null -> "🎉 ${lunarData.holiday}"
        else -> baseGreeting
    }

    // Nội dung trực
    val detailText: String = when {
        // Each branch of this when must assign currentState exactly once, since it is a val
        // declared without a value and read at the return. A blank employee name is treated as no
        // roster chosen.
        settings.employeeName.isBlank() -> {
            currentState = specialState ?: YumiState.NO_SCHEDULE
            "Bạn chưa có lịch trực, vui lòng chọn lịch trực nhé!"
        }

        // A roster whose last day is yesterday lands here, as does any missing latest date, before
        // any shift is looked up.
        latestScheduleDate == null || today.isAfter(latestScheduleDate) -> {
            currentState = specialState ?: YumiState.NO_SCHEDULE
            "Lịch trực của bạn đã hết dữ liệu, vui lòng chọn lịch mới!"
        }

        else -> {
            // A null shift for today gives the no-schedule notice.
            val todayShift = shiftForDate(today)
            when {
                todayShift == null -> {
                    currentState = specialState ?: YumiState.NO_SCHEDULE
                    "Hôm nay bạn chưa có lịch trực."
                }

                // The OFF check comes before the end-time check, so an OFF day never switches to
                // tomorrow's notice.
                ShiftClassifier.classifyShift(todayShift) == ShiftType.OFF -> {
                    currentState = specialState ?: YumiState.OFF
                    "🎉 Hôm nay bạn được NGHỈ (OFF). Chúc bạn một ngày thật vui vẻ!"
                }

                // Once today's shift has ended, the notice looks ahead to tomorrow. Labels that
                // hasShiftEnded cannot parse count as not ended and fall through to the today
                // branch.
                hasShiftEnded(today, todayShift, now) -> {
                    val tomorrow = today.plusDays(1)
                    // latestScheduleDate is non-null here because the earlier branch ruled null
                    // out. When today is the last roster day, tomorrow lies past it, and the
                    // out-of-data message appears even though today had data.
                    if (latestScheduleDate.isBefore(tomorrow)) {
                        currentState = specialState ?: YumiState.NO_SCHEDULE
                        "Lịch trực của bạn đã hết dữ liệu, vui lòng chọn lịch mới!"
                    } else {
                        val tomorrowShift = shiftForDate(tomorrow)
                        if (tomorrowShift == null) {
                            currentState = specialState ?: YumiState.NO_SCHEDULE
                            "Ngày mai bạn chưa có lịch trực."
                        } else if (ShiftClassifier.classifyShift(tomorrowShift) == ShiftType.OFF) {
                            currentState = specialState ?: YumiState.OFF
                            "🎉 Ngày mai bạn được NGHỈ (OFF)."
                        } else {
                            // Hours 5–10 map to MORNING, 11–17 to DAY, and 0–4 and 18–23 to
                            // EVENING, the same split as the base greeting.
                            currentState = specialState ?: when (now.hour) {
                                in 5..10 -> YumiState.MORNING
                                in 11..17 -> YumiState.DAY
                                else -> YumiState.EVENING
                            }
                            "Ngày mai bạn có ca trực lúc: $tomorrowShift."
                        }
                    }
                }

                else -> {
                    currentState = specialState ?: when (now.hour) {
                        in 5..10 -> YumiState.MORNING
                        in 11..17 -> YumiState.DAY
                        else -> YumiState.EVENING
                    }
                    "Hôm nay bạn có ca trực lúc: $todayShift."
                }
            }
        }
    }

    return yumiPresentation(
        greeting = eventGreeting,
        notice = detailText,
        state = currentState
    )
}

private fun yumiPresentation(
    greeting: String,
    notice: String,
    state: YumiState
): YumiPresentation {
    // The when over the enum is exhaustive, so a new YumiState value will not compile until it
    // gets an image here.
    val res = when (state) {
        YumiState.TET -> R.drawable.yumi_tet
        YumiState.MID_AUTUMN -> R.drawable.yumi_midautumn
        YumiState.RAM -> R.drawable.yumi_ram
        YumiState.MORNING -> R.drawable.yumi_morning
        YumiState.DAY -> R.drawable.yumi_day
        YumiState.EVENING -> R.drawable.yumi_evening
        YumiState.NO_SCHEDULE -> R.drawable.yumi_no_schedule
        YumiState.OFF -> R.drawable.yumi_off
    }
    return YumiPresentation(greeting = greeting, notice = notice, imageRes = res)
}

/**
 * Picks the alarm image for tomorrow. Tomorrow's lunar date is checked first for Tet, Mid-Autumn
 * and day 1 or 15, then tomorrow's reminder content for schedule problems and OFF. Last, the
 * current clock hour, not an hour of tomorrow, chooses morning, day or evening.
 */
fun yumiImageForAlarm(context: Context): Int {
    val tomorrow = LocalDate.now().plusDays(1)
    val lunarData = LunarCalendarHelper.getLunarDate(tomorrow)

    // Kiểm tra ngày đặc biệt cho ảnh
    if (lunarData.month == 1 && lunarData.day in 1..3) return R.drawable.yumi_tet
    if (lunarData.month == 12 && lunarData.day >= 29) return R.drawable.yumi_tet
    if (lunarData.month == 8 && lunarData.day in 14..15) return R.drawable.yumi_midautumn
    if (lunarData.day == 1 || lunarData.day == 15) return R.drawable.yumi_ram

    val tomorrowContent = ReminderContent.forTomorrow(context)

    // A schedule problem outranks OFF because it is checked first.
    if (tomorrowContent.hasScheduleProblem) {
        return R.drawable.yumi_no_schedule
    }

    if (tomorrowContent.isOff) {
        return R.drawable.yumi_off
    }

    val hour = LocalTime.now().hour

    return when (hour) {
        in 5..10 -> R.drawable.yumi_morning
        in 11..17 -> R.drawable.yumi_day
        else -> R.drawable.yumi_evening
    }
}

/**
 * Matches labels such as "22:00-06:00" or "7:30 – 16:00". Hours have one or two digits and minutes
 * exactly two, and the separator may be a hyphen, en dash or em dash with optional spaces. Any
 * other text around the times makes the whole match fail.
 */
private val shiftTimePattern = Regex("""^(\d{1,2}):(\d{2})\s*[-–—]\s*(\d{1,2}):(\d{2})$""")

/**
 * Returns true only when now is strictly past the shift's end. Labels that do not match the
 * pattern give false.
 */
private fun hasShiftEnded(date: LocalDate, label: String, now: LocalDateTime): Boolean {
    val match = shiftTimePattern.matchEntire(label.trim()) ?: return false
    val endHour = match.groupValues[3].toIntOrNull() ?: return false
    val endMinute = match.groupValues[4].toIntOrNull() ?: return false
    val startHour = match.groupValues[1].toIntOrNull() ?: return false
    val startMinute = match.groupValues[2].toIntOrNull() ?: return false

    // Ca qua đêm kết thúc vào ngày hôm sau
    val endDateTime = if (endHour < startHour || (endHour == startHour && endMinute < startMinute)) {
        // An end earlier than the start means the shift crosses midnight, so "22:00-06:00" on date
        // D ends at D+1 06:00. Equal start and end times stay on D.
        date.plusDays(1).atTime(endHour, endMinute)
    } else {
        // Hour 24 marks a shift that ends at midnight, which atTime does not take.
        date.atStartOfDay().plusHours(endHour.toLong()).plusMinutes(endMinute.toLong())
    }
    // isAfter is strict, so at exactly the end minute the shift still counts as running.
    return now.isAfter(endDateTime)
}
