/*
 * Checks ReminderContent.forTomorrow for each stored-schedule case: nothing saved, a schedule
 * ending before tomorrow, one that skips tomorrow, an OFF day, and a working shift. Each case
 * compares the title, message and the hasScheduleProblem and isOff flags.
 */
package com.example.smartworkroster

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReminderContentTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val tomorrow = LocalDate.now().plusDays(1)

    /**
     * Each call saves a new schedule for An over the previous settings, then builds tomorrow's
     * content from storage.
     */
    private fun contentFor(shifts: Map<LocalDate, String>): TomorrowReminderContent {
        ReminderPreferences.save(context, EmployeeSchedule("An", shifts), LocalTime.of(7, 0), false)
        return ReminderContent.forTomorrow(context)
    }

    @Test
    fun eachCaseOfTomorrowHasItsMessageAndFlags() {
        // This runs before anything is saved in the test's fresh application, so no employee name
        // is known for the title.
        assertEquals(
            TomorrowReminderContent("SWR · Lịch trực ngày mai", "Bạn chưa chọn lịch trực.", hasScheduleProblem = true),
            ReminderContent.forTomorrow(context)
        )
        val title = "An · Lịch trực ngày mai"
        // The last shift is today, so the schedule has run out before tomorrow.
        assertEquals(
            TomorrowReminderContent(title, "Lịch trực đã hết dữ liệu, vui lòng chọn lịch mới.", hasScheduleProblem = true),
            contentFor(mapOf(tomorrow.minusDays(1) to "06:00-14:00"))
        )
        // Data exists after tomorrow but not for tomorrow itself.
        assertEquals(
            TomorrowReminderContent(title, "Ngày mai bạn chưa có lịch trực.", hasScheduleProblem = true),
            contentFor(mapOf(tomorrow.plusDays(1) to "06:00-14:00"))
        )
        assertEquals(
            TomorrowReminderContent(title, "🎉 Ngày mai bạn được nghỉ.", isOff = true),
            contentFor(mapOf(tomorrow to "OFF"))
        )
        assertEquals(
            TomorrowReminderContent(title, "Mai trực lúc 06:00-14:00"),
            contentFor(mapOf(tomorrow to "06:00-14:00"))
        )
    }
}
