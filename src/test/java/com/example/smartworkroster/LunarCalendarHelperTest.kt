/*
 * Checks LunarCalendarHelper.getLunarDate on four solar dates, each the first day of a lunar
 * month, comparing day, month and leap flag. The dates 2023-03-22 and 2020-05-23 open leap months
 * 2 and 4.
 */
package com.example.smartworkroster

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class LunarCalendarHelperTest {
    private fun lunar(year: Int, month: Int, day: Int) =
        LunarCalendarHelper.getLunarDate(LocalDate.of(year, month, day)).let { Triple(it.day, it.month, it.isLeapMonth) }

    @Test
    fun newMoonsNearMidnightAndLeapMonthsFallOnTheRightDay() {
        assertEquals(Triple(1, 2, false), lunar(2023, 2, 20))
        assertEquals(Triple(1, 2, true), lunar(2023, 3, 22))
        assertEquals(Triple(1, 4, true), lunar(2020, 5, 23))
        assertEquals(Triple(1, 7, false), lunar(2026, 8, 13))
    }
}
