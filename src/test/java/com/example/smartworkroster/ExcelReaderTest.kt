/*
 * Checks ExcelReader against rosters that writeRoster creates in a temporary folder. It covers how
 * header cells become dates, which rows and cells are kept, and which schema errors come back as
 * failed Results with their messages. It also covers how getEmployeesByDate sorts one day's shifts
 * into ShiftType groups.
 */
package com.example.smartworkroster

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import java.io.File
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExcelReaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A fixed date keeps the expected maps independent of the day the tests run.
     */
    private val day = LocalDate.of(2026, 12, 17)

    /**
     * Every call writes to the same roster.xlsx, so a later call in a test replaces the earlier
     * file.
     */
    private fun read(headers: List<Any>, rows: List<List<String>> = emptyList()) =
        ExcelReader.readExcel(context, writeRoster(File(folder.root, "roster.xlsx"), headers, rows))

    @Test
    fun readsDateCellsAndBothTextFormsAndSkipsRowsWithoutName() {
        // Column B is a real date cell, C is dd/MM/yyyy text, D is empty and E is ISO text. An
        // keeps B and C but loses "x" under the empty header D and the empty cell under E. The
        // blank row and the row with an empty name are dropped. Bình keeps only the non-empty
        // cells under C and E.
        val employees = read(
            listOf("Họ Tên", day, "18/12/2026", "", "2026-12-19"),
            listOf(
                listOf("An", "06:00-14:00", "OFF", "x", ""),
                emptyList(),
                listOf("", "08:00-17:00"),
                listOf("Bình", "", "22:00-06:00", "", "08:00-17:00")
            )
        ).getOrThrow()

        assertEquals(
            listOf(
                EmployeeSchedule("An", mapOf(day to "06:00-14:00", day.plusDays(1) to "OFF")),
                EmployeeSchedule("Bình", mapOf(day.plusDays(1) to "22:00-06:00", day.plusDays(2) to "08:00-17:00"))
            ),
            employees
        )
    }

    @Test
    fun schemaErrorsFailWithTheirMessages() {
        // Three schema failures are checked: A1 not being "Họ Tên", no date header from column B
        // on, and an impossible date. The bad date sits at list index 2 but is reported as column
        // 3, a one-based number.
        assertEquals("Ô A1 phải có tiêu đề Họ Tên", read(listOf("Tên", day)).exceptionOrNull()?.message)
        assertEquals(
            "Không tìm thấy cột ngày nào từ cột B trở đi",
            read(listOf("Họ Tên", "")).exceptionOrNull()?.message
        )
        assertEquals(
            "Ngày '32/13/2026' tại cột 3 không hợp lệ",
            read(listOf("Họ Tên", day, "32/13/2026")).exceptionOrNull()?.message
        )
    }

    @Test
    fun employeesOfADayAreGroupedByShiftType() {
        // The table pairs cell text with its expected group. It includes lower-case "off", a leave
        // word, an en dash with spaces, and times outside the named ranges such as 18:00-23:30 and
        // hour 25, which fall to OTHER.
        val shifts = listOf(
            "off" to ShiftType.OFF,
            "Nghỉ phép" to ShiftType.OFF,
            "22:00-06:00" to ShiftType.NIGHT,
            "13:00 – 17:00" to ShiftType.SUPPORT,
            "06:00-14:00" to ShiftType.MORNING,
            "08:00-17:00" to ShiftType.OFFICE,
            "12:00-20:00" to ShiftType.AFTERNOON,
            "18:00-23:30" to ShiftType.OTHER,
            "Họp" to ShiftType.OTHER,
            "25:00-26:00" to ShiftType.OTHER
        )
        // Employee P<index> works only the shift in table row index on day. "Vắng" works only the
        // next day, so the name must appear in no group.
        val employees = shifts.mapIndexed { index, (shift, _) -> EmployeeSchedule("P$index", mapOf(day to shift)) } +
            EmployeeSchedule("Vắng", mapOf(day.plusDays(1) to "06:00-14:00"))

        val grouped = ExcelReader.getEmployeesByDate(employees, day)

        // The keys must be every ShiftType in declaration order, including types with no
        // employees.
        assertEquals(ShiftType.entries.toList(), grouped.keys.toList())
        // Types that no table row maps to expect an empty list, and each list keeps table order.
        val expected = ShiftType.entries.associateWith { type ->
            shifts.withIndex().filter { it.value.second == type }.map { EmployeeShift("P${it.index}", it.value.first) }
        }
        assertEquals(expected, grouped)
    }
}
