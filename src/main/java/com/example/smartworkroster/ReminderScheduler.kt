/*
 * Schedules the app's alarms through AlarmManager and manages its two notification channels and
 * its confirmation notifications. scheduleAll replaces the single daily alarm with the next
 * occurrence of the stored time, and the receiver calls it again each time that alarm fires.
 * Snooze and test alarms use their own actions and request codes, so they never replace the daily
 * one. All three broadcast to ReminderReceiver, which tells them apart by action. The access
 * checks and settings intents let callers detect and request the exact-alarm and full-screen
 * permissions.
 */
package com.example.smartworkroster

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

object ReminderScheduler {
    const val ALARM_CHANNEL_ID = "work_schedule_alarm_v1"
    const val CONFIRMATION_CHANNEL_ID = "work_schedule_reminders_v2"

    private const val ACTION_REMIND = "com.example.smartworkroster.REMIND"
    private const val ACTION_SNOOZE_TRIGGER = "com.example.smartworkroster.SNOOZE_TRIGGER"
    private const val ACTION_TEST_TRIGGER = "com.example.smartworkroster.TEST_TRIGGER"
    private const val EXTRA_SLOT = "slot"
    private const val REQUEST_BASE = 7400
    private const val SNOOZE_REQUEST = 7499
    private const val TEST_REQUEST = 7498

    /**
     * Creating a channel that already exists does not change its importance, sound or vibration,
     * so edits to those settings here reach only new installs or a new channel ID.
     */
    fun createNotificationChannels(context: Context) {
        val manager = context.getSystemService(NotificationManager::class.java)
        val confirmation = NotificationChannel(
            CONFIRMATION_CHANNEL_ID,
            "Xác nhận nhắc lịch",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Xác nhận cài đặt nhắc lịch SWR"
            enableVibration(true)
            setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build()
            )
        }

        // The alarm channel makes no sound and does not vibrate, and its public lock-screen
        // visibility shows the full content on a locked device.
        val alarm = NotificationChannel(
            ALARM_CHANNEL_ID,
            "Báo thức lịch trực",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Báo thức toàn màn hình cho lịch trực"
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableVibration(false)
            setSound(null, null)
        }
        manager.createNotificationChannels(listOf(confirmation, alarm))
    }

    fun scheduleAll(context: Context) {
        // Cancelling first means a blank employee name leaves no daily alarm pending.
        cancelDaily(context)
        val settings = ReminderPreferences.getSettings(context)
        if (settings.employeeName.isBlank()) return

        scheduleDaily(context, settings.reminderTime)
    }

    private fun scheduleDaily(context: Context, time: LocalTime) {
        val now = LocalDateTime.now()
        var target = LocalDateTime.of(now.toLocalDate(), time)
        // A time at or before now moves to tomorrow. At 07:30 with a 07:00 setting, or at exactly
        // 07:00, the alarm is set for 07:00 the next day.
        if (!target.isAfter(now)) target = target.plusDays(1)
        scheduleAlarm(context, target.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), dailyPendingIntent(context))
    }

    /**
     * The default of 5 gives now + 300000 ms; a second snooze replaces the first because
     * AlarmManager cancels any earlier alarm for the same PendingIntent.
     */
    fun scheduleSnooze(context: Context, minutes: Long = 5) {
        scheduleAlarm(
            context,
            System.currentTimeMillis() + minutes * 60_000L,
            snoozePendingIntent(context)
        )
    }

    fun scheduleTest(context: Context) {
        scheduleAlarm(
            context,
            System.currentTimeMillis() + 60_000L,
            testPendingIntent(context)
        )
        // The confirmation appears at once, while the test alarm fires 60000 ms later.
        postConfirmationNotification(
            context,
            "SWR · Đã đặt báo thức thử",
            "Hãy khóa màn hình. Báo thức sẽ reo sau 1 phút."
        )
    }

    private fun scheduleAlarm(context: Context, triggerAtMillis: Long, operation: PendingIntent) {
        // setAlarmClock fires at the exact time even in idle mode, and its show intent opens
        // MainActivity when the system's upcoming-alarm indicator is tapped.
        val manager = context.getSystemService(AlarmManager::class.java)
        // Without exact-alarm permission, fall back to an inexact idle-allowed alarm
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !manager.canScheduleExactAlarms()) {
            // The system may defer this alarm, so it can ring later than triggerAtMillis.
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation)
            return
        }
        manager.setAlarmClock(
            AlarmManager.AlarmClockInfo(triggerAtMillis, showAlarmPendingIntent(context)),
            operation
        )
    }

    fun hasExactAlarmAccess(context: Context): Boolean {
        // Exact alarms need no grant before Android 12, so this returns true there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S ||
            context.getSystemService(AlarmManager::class.java).canScheduleExactAlarms()
    }

    fun hasFullScreenAccess(context: Context): Boolean {
        // Full-screen intents need a runtime check only from Android 14; older versions return
        // true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE ||
            context.getSystemService(NotificationManager::class.java).canUseFullScreenIntent()
    }

    fun exactAlarmSettingsIntent(context: Context): Intent {
        return Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
            // The package: URI opens this app's own entry on the settings screen.
            data = Uri.parse("package:${context.packageName}")
        }
    }

    fun fullScreenSettingsIntent(context: Context): Intent {
        return Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT).apply {
            data = Uri.parse("package:${context.packageName}")
        }
    }

    private fun cancelDaily(context: Context) {
        // This matches the pending alarm because dailyPendingIntent rebuilds an equal intent, with
        // the same component, action and request code; extras play no part in that match.
        context.getSystemService(AlarmManager::class.java).cancel(dailyPendingIntent(context))
    }

    private fun dailyPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ACTION_REMIND
            putExtra(EXTRA_SLOT, 0)
        }
        // FLAG_UPDATE_CURRENT reuses the one PendingIntent held under this request code, and
        // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 requires.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_BASE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun snoozePendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            // A separate action and request code keep the snooze alarm apart from the daily one,
            // so scheduling it leaves the daily alarm in place.
            action = ACTION_SNOOZE_TRIGGER
            putExtra(EXTRA_SLOT, -1)
        }
        return PendingIntent.getBroadcast(
            context,
            SNOOZE_REQUEST,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun testPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, ReminderReceiver::class.java).apply {
            action = ACTION_TEST_TRIGGER
            putExtra(EXTRA_SLOT, -2)
        }
        return PendingIntent.getBroadcast(
            context,
            TEST_REQUEST,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun showAlarmPendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            // Tapping the alarm indicator brings MainActivity forward and clears any activities
            // above it in its task.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        return PendingIntent.getActivity(
            context,
            7500,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Snooze and test broadcasts return false here, so they do not reschedule the daily alarm.
     */
    fun isDailyAlarm(intent: Intent): Boolean = intent.action == ACTION_REMIND

    fun showTestNotification(context: Context) {
        // Channels are created first because, on Android 8 and later, a notification posted to a
        // channel that does not exist is not shown.
        createNotificationChannels(context)
        postConfirmationNotification(
            context,
            "SWR · Nhắc lịch đã sẵn sàng",
            "Bạn có thể bấm “Thử báo thức” để kiểm tra màn hình khóa và chuông."
        )
    }

    private fun postConfirmationNotification(context: Context, title: String, message: String) {
        // On Android 13 and later without the notification grant, nothing is posted and no error
        // is raised.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        val intent = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(context, CONFIRMATION_CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_lock_idle_alarm)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(Notification.BigTextStyle().bigText(message))
            .setContentIntent(intent)
            .setAutoCancel(true)
            .build()
        // A fixed ID means each confirmation replaces the previous one rather than stacking.
        context.getSystemService(NotificationManager::class.java).notify(8099, notification)
    }
}
