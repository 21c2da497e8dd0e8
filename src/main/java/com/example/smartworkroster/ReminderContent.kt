/*
 * Builds the title and message for tomorrow's shift reminder from the stored settings, the stored
 * shift for the next day and the last scheduled date. The title uses the employee name when one is
 * set. The checks run in a fixed priority order, and the first matching case decides the message
 * and its flags.
 */
package com.example.smartworkroster

import android.content.Context
import java.time.LocalDate

object ReminderContent {
    fun forTomorrow(context: Context): TomorrowReminderContent {
        val settings = ReminderPreferences.getSettings(context)
        // LocalDate.now uses the device's default time zone, so "tomorrow" changes at local
        // midnight.
        val tomorrow = LocalDate.now().plusDays(1)
        val shift = ReminderPreferences.getShift(context, tomorrow)
        val latest = ReminderPreferences.latestScheduleDate(context)

        val title =
            if (settings.employeeName.isBlank())
                "SWR · Lịch trực ngày mai"
            else
                "${settings.employeeName} · Lịch trực ngày mai"

        // Order matters: a blank name wins over missing data, and expired data wins over a missing
        // shift, so only a day inside the loaded range reports an empty shift.
        return when {
            settings.employeeName.isBlank() ->
                TomorrowReminderContent(
                    title = title,
                    message = "Bạn chưa chọn lịch trực.",
                    hasScheduleProblem = true
                )

            // No stored dates, or tomorrow past the last one, counts as expired; with a latest
            // date of the 30th, a reminder built on the 30th checks the 31st and takes this
            // branch.
            latest == null || tomorrow.isAfter(latest) ->
                TomorrowReminderContent(
                    title = title,
                    message = "Lịch trực đã hết dữ liệu, vui lòng chọn lịch mới.",
                    hasScheduleProblem = true
                )

            shift == null ->
                TomorrowReminderContent(
                    title = title,
                    message = "Ngày mai bạn chưa có lịch trực.",
                    hasScheduleProblem = true
                )

            // Only OFF days set isOff; any other shift shows its raw text.
            ShiftClassifier.classifyShift(shift) == ShiftType.OFF ->
                TomorrowReminderContent(
                    title = title,
                    message = "🎉 Ngày mai bạn được nghỉ.",
                    isOff = true
                )

            else ->
                TomorrowReminderContent(
                    title = title,
                    message = "Mai trực lúc $shift"
                )
        }
    }
}
