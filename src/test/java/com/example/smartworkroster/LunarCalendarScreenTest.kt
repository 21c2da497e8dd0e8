/*
 * Drives the lunar calendar screen of MainActivity through Compose. One test adds, edits and
 * deletes an own lunar event and checks what LunarEventManager stores. Another shows that events
 * of other months appear only under the "Tất cả (12)" choice. A third converts a lunar date typed
 * into the form to its solar day and details. Each test starts from @Before, which dismisses the
 * start dialog and opens the screen with its "Lịch âm" button.
 */
package com.example.smartworkroster

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LunarCalendarScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Before
    fun openLunarCalendar() {
        compose.onNodeWithText("Đã hiểu").performClick()
        compose.onNodeWithContentDescription("Lịch âm").performClick()
    }

    /**
     * The field is found by its label text taken as a substring, and it must accept text input.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label, substring = true))

    /**
     * Clearing first makes the new text replace the field's value instead of joining it.
     */
    private fun type(label: String, text: String) {
        field(label).performTextClearance()
        field(label).performTextInput(text)
    }

    @Test
    fun ownEventsAreAddedEditedAndDeleted() {
        val lunar = LunarCalendarHelper.getLunarDate(LocalDate.now())
        compose.onNodeWithText("Chưa có sự kiện nào", substring = true).assertExists()
        // No day carries the ★ mark before any event exists.
        compose.onAllNodesWithText("★", substring = true).assertCountEquals(0)

        compose.onNodeWithText("Thêm").performScrollTo().performClick()
        field("Tên sự kiện").performTextInput("Giỗ Cụ Nội")
        compose.onNodeWithText("Sinh nhật").performClick()
        compose.onNodeWithText("Lưu sự kiện").performClick()

        // single() requires exactly one stored event. Its generated id is copied into the expected
        // value because the test never sets one. The expected value shows the form defaults to
        // today's lunar day and month and an empty fifth field.
        val added = LunarEventManager.getEvents(compose.activity).single()
        assertEquals(
            CustomLunarEvent(added.id, "Giỗ Cụ Nội", lunar.day, lunar.month, "", CustomLunarEvent.CATEGORY_BIRTHDAY),
            added
        )
        // Once an event falls on today's lunar date, today's cell shows ★ before its short lunar
        // text.
        compose.onNodeWithText("★ ${lunar.shortLunarString()}").assertExists()
        compose.onNodeWithText("🎂 Giỗ Cụ Nội · ${lunar.day}/${lunar.month} ÂL").assertExists()

        compose.onNodeWithContentDescription("Sửa").performScrollTo().performClick()
        type("Tên sự kiện", "Sinh nhật Mẹ")
        compose.onNodeWithText("Lưu sự kiện").performClick()
        // Editing keeps the same id and changes only the title.
        assertEquals(added.copy(title = "Sinh nhật Mẹ"), LunarEventManager.getEvents(compose.activity).single())

        compose.onNodeWithContentDescription("Xóa").performScrollTo().performClick()
        assertEquals(emptyList<CustomLunarEvent>(), LunarEventManager.getEvents(compose.activity))
        compose.onNodeWithText("Chưa có sự kiện nào", substring = true).assertExists()
    }

    @Test
    fun allChoiceListsEventsOfOtherMonths() {
        val lunar = LunarCalendarHelper.getLunarDate(LocalDate.now())
        // The next lunar month wraps from 12 to 1: month 12 gives 12 % 12 + 1 = 1, and month 5
        // gives 6.
        val otherMonth = lunar.month % 12 + 1
        LunarEventManager.addOrUpdateEvent(compose.activity, CustomLunarEvent("1", "Cúng rằm", 15, otherMonth))
        // The event was stored directly, so the screen is left and reopened to read storage again.
        compose.onNodeWithContentDescription("Quay lại").performClick()
        compose.onNodeWithContentDescription("Lịch âm").performClick()

        // The default list shows only the current month's events, so the other month's event is
        // absent until "Tất cả (12)" is chosen.
        compose.onAllNodesWithText("Cúng rằm", substring = true).assertCountEquals(0)
        compose.onNodeWithText("Tất cả (12)").performScrollTo().performClick()
        compose.onNodeWithText("🕯️ Cúng rằm · 15/$otherMonth ÂL").assertExists()
    }

    private fun convert(day: String, month: String, year: String) {
        // Scrolling to the last field brings the form on screen before any field is typed into.
        field("Năm").performScrollTo()
        type("Ngày", day)
        type("Tháng", month)
        type("Năm", year)
        compose.onNodeWithText("Chuyển đổi & Xem trên lịch").performScrollTo().performClick()
    }

    @Test
    fun lunarDateConvertsToTheSolarDayAndShowsItsDetails() {
        // Lunar 1/1/2025 maps to solar Wednesday 29/01/2025, and the calendar moves to that month.
        convert("1", "1", "2025")
        compose.onNodeWithText("Dương lịch: Thứ Tư, 29/01/2025").assertExists()
        compose.onNodeWithText("Thứ Tư, 29/01/2025").assertExists()
        compose.onNodeWithText("Tháng 1 · 2025").assertExists()

        // Lunar 1/1/2024 adds the year name, the Tết holiday line, the day, month and year names,
        // and an auspicious-hour line.
        convert("1", "1", "2024")
        compose.onNodeWithText("Thứ Bảy, 10/02/2024").assertExists()
        compose.onNodeWithText("Ngày 1 tháng 1 năm Giáp Thìn").assertExists()
        compose.onNodeWithText("🎉 Mùng 1 Tết Nguyên Đán").assertExists()
        compose.onNodeWithText("Ngày Giáp Thìn · Tháng Bính Dần · Năm Giáp Thìn").assertExists()
        compose.onNodeWithText("Mậu Thìn (07h00 - 09h00) · Thanh Long · Hoàng Đạo").assertExists()

        convert("31", "1", "2025")
        // No lunar month has 31 days, so the form reports that no solar day matches.
        compose.onNodeWithText("Không có ngày dương lịch nào ứng với ngày âm lịch này.").assertExists()
    }
}
