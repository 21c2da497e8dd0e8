/*
 * Exercises the reminder alarm path under Robolectric. A shift for tomorrow is stored through
 * ReminderPreferences and an alarm is armed through ReminderScheduler. The alarm's pending intent
 * is then fed by hand into ReminderReceiver, so the test sees which service starts and whether a
 * new alarm gets armed. A second class drives AlarmActivity through Compose and checks that both
 * buttons stop AlarmRingingService. It also checks that snooze arms a single alarm about five
 * minutes out.
 */
package com.example.smartworkroster

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Stores employee "An" with one 06:00-14:00 shift on tomorrow's date and a 07:00 reminder time.
 * Tomorrow comes from LocalDate.now(), so the stored date follows the clock of the run. The
 * expected notification text "Mai trực lúc 06:00-14:00" is built from this shift.
 */
private fun saveTomorrowsShift(application: Application) = ReminderPreferences.save(
    application,
    EmployeeSchedule("An", mapOf(LocalDate.now().plusDays(1) to "06:00-14:00")),
    LocalTime.of(7, 0),
    false
)

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val application: Application = ApplicationProvider.getApplicationContext()
    // The shadow keeps a list of every alarm set on the real service. The tests count its
    // scheduledAlarms and take pending intents from it.
    private val alarms = shadowOf(application.getSystemService(AlarmManager::class.java))

    @Before
    fun saveShift() = saveTomorrowsShift(application)

    /** Takes the armed alarm off the alarm manager and delivers it as the system would. */
    private fun ring() {
        // single() fails the test unless exactly one alarm is armed at this point, so ring() also
        // checks that count.
        val alarm = alarms.scheduledAlarms.single()
        // Cancelling first takes the alarm off the shadow list. Any alarm seen after onReceive
        // must therefore have been armed anew by the receiver.
        application.getSystemService(AlarmManager::class.java).cancel(alarm.operation!!)
        // The saved intent is the one the scheduler wrapped in the pending intent. Passing it
        // straight to onReceive stands in for the system's delivery.
        val intent = shadowOf(alarm.operation).savedIntent
        ReminderReceiver().onReceive(application, intent)
    }

    @Test
    fun dailyAlarmStartsTheRingingServiceAndRearmsButSnoozeDoesNot() {
        ReminderScheduler.scheduleAll(application)
        ring()
        assertEquals(
            ComponentName(application, AlarmRingingService::class.java),
            shadowOf(application).nextStartedService.component
        )
        // One alarm after the daily ring means the receiver armed the daily reminder again.
        assertEquals(1, alarms.scheduledAlarms.size)

        // The re-armed daily alarm is cancelled so the snooze alarm is the only one ring() can
        // pick up.
        application.getSystemService(AlarmManager::class.java).cancel(alarms.scheduledAlarms.single().operation!!)
        ReminderScheduler.scheduleSnooze(application)
        ring()
        assertEquals(
            ComponentName(application, AlarmRingingService::class.java),
            shadowOf(application).nextStartedService.component
        )
        // An empty list after the snooze rings means a snooze delivery arms no follow-up alarm.
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }

    @Test
    fun ringingServicePostsTheFullScreenAlarmNotification() {
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1. The service reads
        // the shift saved in @Before.
        val controller = Robolectric.buildService(AlarmRingingService::class.java).create().startCommand(0, 1)
        // lastForegroundNotification is the notification the service handed to startForeground.
        val notification = shadowOf(controller.get()).lastForegroundNotification

        assertEquals(ReminderScheduler.ALARM_CHANNEL_ID, notification.channelId)
        assertEquals(Notification.CATEGORY_ALARM, notification.category)
        assertEquals("Mai trực lúc 06:00-14:00", notification.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(
            ComponentName(application, AlarmActivity::class.java),
            shadowOf(notification.fullScreenIntent).savedIntent.component
        )
        controller.destroy()
    }
}

@RunWith(RobolectricTestRunner::class)
class AlarmActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<AlarmActivity>()

    @Before
    fun saveShift() {
        // The rule has already launched the activity before @Before runs. So the shift is saved
        // first, and then the activity is recreated so it reads the stored shift.
        saveTomorrowsShift(compose.activity.application)
        compose.activityRule.scenario.recreate()
    }

    @Test
    fun showsTomorrowsShiftAndStopEndsTheRinging() {
        compose.onNodeWithText("Mai trực lúc 06:00-14:00").assertExists()
        compose.onNodeWithText("Tắt chuông").performClick()
        assertTrue(compose.activity.isFinishing)
        assertEquals(
            ComponentName(compose.activity, AlarmRingingService::class.java),
            shadowOf(compose.activity.application).nextStoppedService.component
        )
    }

    @Test
    fun snoozeArmsAnAlarmFiveMinutesAhead() {
        compose.onNodeWithText("Báo lại sau").performClick()
        val alarm = shadowOf(compose.activity.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        // 300_000 ms is five minutes. The 1_000 ms tolerance absorbs the time that passes between
        // the click and this check.
        assertEquals(300_000.0, (alarm.triggerAtTime - System.currentTimeMillis()).toDouble(), 1_000.0)
        assertTrue(compose.activity.isFinishing)
        assertEquals(
            ComponentName(compose.activity, AlarmRingingService::class.java),
            shadowOf(compose.activity.application).nextStoppedService.component
        )
    }
}
