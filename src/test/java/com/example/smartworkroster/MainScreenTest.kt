/*
 * Drives MainActivity end to end under Robolectric. A roster from writeRoster is handed over by
 * answering the activity's ACTION_OPEN_DOCUMENT request. The tests then check the shift cards, the
 * stored roster Uri, day navigation, employee search, and the reminder dialog with the alarms it
 * arms. They also cover the about dialog, the start greeting built from stored shifts and lunar
 * events, and which lunar labels the calendar draws bold. Loading runs asynchronously, so
 * waitForText polls up to five seconds for a matching node.
 */
package com.example.smartworkroster

import android.Manifest
import android.app.Activity
import android.app.AlarmManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import java.io.File
import java.time.LocalDate
import java.time.YearMonth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val folder = TemporaryFolder()

    private val today = LocalDate.now()

    /**
     * Three employees under one date column give the "3 nhân viên, 1 ngày" counts: An is on a
     * morning shift, Bình on a night shift and Chi is OFF. The default header puts today in column
     * B, so today's cards show them.
     */
    private fun roster(headers: List<Any> = listOf("Họ Tên", today)) = writeRoster(
        File(folder.root, "roster.xlsx"),
        headers,
        listOf(listOf("An", "06:00-14:00"), listOf("Bình", "22:00-06:00"), listOf("Chi", "OFF"))
    )

    private fun closeYumi() = compose.onNodeWithText("Đã hiểu").performClick()

    /** Opens the picker as the user would and answers its request with the given file. */
    private fun pick(uri: Uri) {
        compose.onNodeWithContentDescription("Tải lịch trực").performClick()
        val activity = shadowOf(compose.activity)
        // The request the activity started for a result must be the document picker. receiveResult
        // then answers it with RESULT_OK and the given Uri.
        val request = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * waitUntil throws if no node contains the text within 5_000 ms.
     */
    private fun waitForText(text: String) = compose.waitUntil(5_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun loadRoster() {
        closeYumi()
        pick(roster())
        waitForText("Đã tải 3 nhân viên")
    }

    @Test
    fun pickedRosterFillsTheDaysShiftCards() {
        val uri = roster()
        closeYumi()
        pick(uri)
        waitForText("Đã tải 3 nhân viên, 1 ngày")

        // Each of the three rows fills a different card with one person, while the office card
        // stays at 0.
        compose.onNodeWithText("🌞 Ca sáng · 1 người").assertExists()
        compose.onNodeWithText("🌙 Ca đêm · 1 người").assertExists()
        compose.onNodeWithText("🏠 OFF · 1 người").assertExists()
        compose.onNodeWithText("Bình").assertExists()
        compose.onNodeWithText("🏢 Hành chính · 0").assertExists()
        // The picked Uri is stored so the roster can be reloaded on the next start.
        assertEquals(uri, SharedPreferencesManager.getExcelUri(compose.activity))
        assertEquals("Đã tải 3 nhân viên, 1 ngày", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun keptRosterIsLoadedAtStartAndDroppedWhenUnreadable() {
        closeYumi()
        // Storing the Uri and recreating the activity makes it load the roster at start without
        // the picker.
        SharedPreferencesManager.saveExcelUri(compose.activity, roster())
        compose.activityRule.scenario.recreate()
        waitForText("Đã tải 3 nhân viên, 1 ngày")
        compose.onNodeWithText("An").assertExists()

        // The file does not exist, and the test passes only once the stored Uri has been cleared.
        SharedPreferencesManager.saveExcelUri(compose.activity, Uri.fromFile(File(folder.root, "gone.xlsx")))
        compose.activityRule.scenario.recreate()
        compose.waitUntil(5_000) { SharedPreferencesManager.getExcelUri(compose.activity) == null }
    }

    @Test
    fun schemaErrorShowsExcelReadersMessage() {
        closeYumi()
        pick(roster(listOf("Tên", today)))
        waitForText("Ô A1 phải có tiêu đề Họ Tên")
    }

    @Test
    fun calendarAndDateCardChangeTheDayShown() {
        loadRoster()
        // This picks another day in the same month: the 1st, or the 2nd when today is the 1st. For
        // example, today 17 gives 1 and today 1 gives 2.
        val other = if (today.dayOfMonth == 1) today.plusDays(1) else today.withDayOfMonth(1)
        compose.onNode(
            SemanticsMatcher("solar day ${other.dayOfMonth}") {
                // This matches the node whose first text is exactly the day number, as in a
                // calendar cell.
                it.config.getOrNull(SemanticsProperties.Text)?.firstOrNull()?.text == "${other.dayOfMonth}"
            }
        ).performClick()
        compose.onNodeWithText(formatVietnameseDate(other)).assertExists()
        // The roster only has today's column, so on the other day the office card reads 0 and no
        // morning card with one person exists.
        compose.onNodeWithText("🏢 Hành chính · 0").assertExists()
        compose.onAllNodesWithText("🌞 Ca sáng · 1 người").assertCountEquals(0)

        // "Hôm nay" returns to today, and the next/previous buttons each move one day, checked
        // through the date card's text.
        compose.onNodeWithText("Hôm nay").performScrollTo().performClick()
        compose.onNodeWithText("🌞 Ca sáng · 1 người").assertExists()
        compose.onNodeWithContentDescription("Ngày sau").performScrollTo().performClick()
        compose.onNodeWithText(formatVietnameseDate(today.plusDays(1))).assertExists()
        compose.onNodeWithContentDescription("Ngày trước").performScrollTo().performClick()
        compose.onNodeWithText(formatVietnameseDate(today)).assertExists()
    }

    @Test
    fun searchFindsAPersonsShiftAndAsksForAName() {
        loadRoster()
        compose.onNodeWithContentDescription("Tìm nhân viên").performClick()
        // Searching with an empty field shows the prompt for a name.
        compose.onNodeWithText("Tìm").performClick()
        compose.onNodeWithText("Vui lòng nhập tên nhân viên").assertExists()

        // The lower-case fragment "bìn" is expected to find Bình, whose result lists the date,
        // shift group and hours separated by blank lines.
        compose.onNode(hasSetTextAction()).performTextInput("bìn")
        compose.onNodeWithText("Tìm").performClick()
        compose.onNodeWithText("📅 ${formatVietnameseDate(today)}\n\n🌙 Ca đêm\n\n🕒 22:00-06:00", substring = true)
            .assertExists()
    }

    private fun openReminderSettings() = compose.onNodeWithText("Cấu hình").performClick()

    @Test
    fun savingReminderStoresItArmsTheAlarmAndAsksForExactAlarms() {
        // Notification permission is granted up front. The test then expects the next started
        // activity to be the exact-alarm settings request.
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        loadRoster()
        openReminderSettings()
        compose.onNodeWithText("Chọn nhân viên").performClick()
        // hasClickAction picks the selectable entry over other "An" texts on the screen, such as
        // the name on the shift card.
        compose.onNode(hasText("An") and hasClickAction()).performClick()
        compose.onNodeWithText("Lưu").performClick()

        assertEquals("An", ReminderPreferences.getSettings(compose.activity).employeeName)
        val alarms = shadowOf(compose.activity.getSystemService(AlarmManager::class.java))
        assertEquals(1, alarms.scheduledAlarms.size)
        assertEquals(
            Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
            shadowOf(compose.activity.application).nextStartedActivity.action
        )
        compose.onNodeWithText("07:00 hằng ngày").assertExists()
        // An works today in the roster, so today must be among the dates the reminder settings
        // keep.
        assertTrue(today in ReminderPreferences.selectedWorkDates(compose.activity))

        openReminderSettings()
        // The dialog is taller than Robolectric's screen: the button is pressed through its action.
        compose.onNodeWithText("Gửi thông báo thử ngay").performSemanticsAction(SemanticsActions.OnClick)
        // The test notification arms a second alarm due within the next 60_000 ms.
        assertEquals(2, alarms.scheduledAlarms.size)
        val now = System.currentTimeMillis()
        assertTrue(alarms.scheduledAlarms.any { it.triggerAtTime - now in 0..60_000L })
    }

    @Test
    fun aboutDialogShowsTheVersion() {
        closeYumi()
        compose.onNodeWithContentDescription("Giới thiệu").performClick()
        // The expected version comes from BuildConfig, so the check follows the build's own
        // version name.
        compose.onNodeWithText("Phiên bản ${BuildConfig.VERSION_NAME}").assertExists()
        compose.onNodeWithText("Quay lại").performClick()
        compose.onAllNodesWithText("Phiên bản", substring = true).assertCountEquals(0)
    }

    @Test
    fun yumiGreetsWithTheDaysShiftAndOwnLunarEvent() {
        closeYumi()
        val lunar = LunarCalendarHelper.getLunarDate(today)
        // An event on today's lunar day and month is stored without a category. The greeting then
        // shows it with the 🕯️ icon.
        LunarEventManager.addOrUpdateEvent(compose.activity, CustomLunarEvent("1", "Giỗ Ông", lunar.day, lunar.month))
        // Both today and tomorrow get 00:00-23:59, a span that contains any time of day the test
        // may run at.
        val shifts = mapOf(today to "00:00-23:59", today.plusDays(1) to "00:00-23:59")
        ReminderPreferences.save(compose.activity, EmployeeSchedule("An", shifts), java.time.LocalTime.of(7, 0), false)
        compose.activityRule.scenario.recreate()

        compose.onNodeWithText("🕯️ Hôm nay là Giỗ Ông (${lunar.day}/${lunar.month} ÂL)!").assertExists()
        compose.onNodeWithText("ca trực lúc: 00:00-23:59.", substring = true).assertExists()

        // A shift that ends at midnight is written with hour 24.
        ReminderPreferences.save(compose.activity, EmployeeSchedule("An", mapOf(today to "16:00-24:00")), java.time.LocalTime.of(7, 0), false)
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Hôm nay bạn có ca trực lúc: 16:00-24:00.").assertExists()
    }

    @Test
    fun calendarBoldsOnlyLunarFirstsFifteenthsAndHolidays() {
        closeYumi()
        val month = YearMonth.now()
        // This counts the days of the current solar month whose lunar day is 1, 15 or a holiday.
        val important = (1..month.lengthOfMonth()).map { LunarCalendarHelper.getLunarDate(month.atDay(it)) }
            .count { it.day == 1 || it.day == 15 || LunarCalendarHelper.getHoliday(it, it.solarDate) != null }
        // The unmerged tree yields each Text node separately. A text is counted as a bold lunar
        // label when it is laid out at 10.sp and bold.
        val boldLunarTexts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().count { node ->
                val layouts = mutableListOf<TextLayoutResult>()
                // The GetTextLayoutResult action fills the list with the node's layout, whose
                // input carries the applied text style.
                node.config[SemanticsActions.GetTextLayoutResult].action?.invoke(layouts)
                layouts.single().layoutInput.style.let { it.fontSize == 10.sp && it.fontWeight == FontWeight.Bold }
            }
        assertEquals(important, boldLunarTexts)
    }
}
